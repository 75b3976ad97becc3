package com.ixberel.swag.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is the toggle and whose second child is the content, which a
 * click on the toggle slides open or closed. The content starts closed.
 */
public class ExpandableLayout extends LinearLayout {

    public interface ExpandListener {
        void onExpanded();

        void onCollapsed();
    }

    View contentLayout;
    public boolean expanded;
    private boolean animating;
    private boolean shouldRequestLayout;
    private ExpandListener expandListener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = getChildAt(1);
        contentLayout.setVisibility(GONE);
        getChildAt(0).setOnClickListener(new ToggleHandler(this));
    }

    public void setExpandViewListener(ExpandListener listener) {
        expandListener = listener;
    }

    /**
     * Set when the content changed, so its height is measured again before it next opens.
     */
    public void setShouldRequestLayout(boolean shouldRequestLayout) {
        this.shouldRequestLayout = shouldRequestLayout;
    }

    /**
     * Closes the content at once, without animation.
     */
    public void collapse() {
        contentLayout.clearAnimation();
        contentLayout.setVisibility(GONE);
        animating = false;
        if (expanded) {
            expanded = false;
            if (expandListener != null) expandListener.onCollapsed();
        }
    }

    /**
     * Runs when the animation ends; the expanded flag has already been flipped when it started.
     */
    void setAnimationListener(Animation animation) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation a) {
                animating = false;
                if (!expanded) contentLayout.setVisibility(GONE);
                contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentLayout.requestLayout();
                if (expandListener != null) {
                    if (expanded) expandListener.onExpanded();
                    else expandListener.onCollapsed();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
    }

    /**
     * One millisecond per pixel of the content's height, the way ViewAnimations times its slides.
     */
    void setAnimDuration(Animation animation) {
        animation.setDuration(Math.max(1, (long) (contentLayout.getMeasuredHeight() / getResources().getDisplayMetrics().density)));
    }

    /**
     * Opens or closes the content on a click, unless an animation is still running.
     */
    static final class ToggleHandler implements View.OnClickListener {
        final ExpandableLayout expandableLayout;

        ToggleHandler(ExpandableLayout expandableLayout) {
            this.expandableLayout = expandableLayout;
        }

        @Override
        public void onClick(View v) {
            final ExpandableLayout layout = expandableLayout;
            if (layout.animating) return;
            final View content = layout.contentLayout;
            if (layout.shouldRequestLayout) {
                content.requestLayout();
                layout.shouldRequestLayout = false;
            }
            content.measure(MeasureSpec.makeMeasureSpec(layout.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            final int height = content.getMeasuredHeight();
            final boolean opening = !layout.expanded;
            if (opening) {
                content.getLayoutParams().height = 0;
                content.setVisibility(VISIBLE);
            }
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    content.getLayoutParams().height = (int) (height * (opening ? interpolatedTime : 1 - interpolatedTime));
                    content.requestLayout();
                }
            };
            layout.post(new ExpandAnimationRunnable(this, animation));
        }
    }
}
