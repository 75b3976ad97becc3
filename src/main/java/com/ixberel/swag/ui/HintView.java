/*
 * Tooltip-style container that wraps one content child and adds an arrow image before or after it.
 * The constructor reads the arrow direction and alignment from the HintView attributes and picks a
 * vertical or horizontal orientation to match. On the first layout with exactly one child,
 * onLayout gives that child the hint background and inserts the arrow built by getHintArrowView.
 */
package com.ixberel.swag.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixberel.swag.R;

public class HintView extends LinearLayout {
    /**
     * These codes are compared with ints read from the attributes, and the Integer values are
     * unboxed for each comparison.
     */
    public static final Integer ARROW_TOP = 0;
    public static final Integer ARROW_LEFT = 1;
    public static final Integer ARROW_BOTTOM = 2;
    public static final Integer ARROW_RIGHT = 3;

    public static final Integer ALIGN_START = 0;
    public static final Integer ALIGN_END = 1;

    private boolean arrowAdded = false;
    private int arrowDirection;
    /**
     * The constructor always overwrites this with the attribute value, which falls back to 0,
     * ALIGN_START.
     */
    private int arrowAlign = -1;

    public HintView(Context context) {
        this(context, null);
    }

    public HintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HintView, defStyle, 0);
        // Index 0 holds the alignment and index 1 the direction. A missing direction reads as -1
        // and lands in the default branch.
        arrowAlign = typedArray.getInteger(0, 0);
        int arrowDirectionProp = typedArray.getInteger(1, -1);

        // Top and bottom arrows stack with the content vertically; left and right arrows sit
        // beside it horizontally.
        if (arrowDirectionProp == ARROW_TOP) {
            arrowDirection = ARROW_TOP;
            setOrientation(LinearLayout.VERTICAL);
        } else if (arrowDirectionProp == ARROW_LEFT) {
            arrowDirection = ARROW_LEFT;
            setOrientation(LinearLayout.HORIZONTAL);
        } else if (arrowDirectionProp == ARROW_BOTTOM) {
            arrowDirection = ARROW_BOTTOM;
            setOrientation(LinearLayout.VERTICAL);
        } else if (arrowDirectionProp == ARROW_RIGHT) {
            arrowDirection = ARROW_RIGHT;
            setOrientation(LinearLayout.HORIZONTAL);
        } else {
            // default
            arrowDirection = ARROW_TOP;
            setOrientation(LinearLayout.VERTICAL);
        }

        // Centres the children. getHintArrowView later replaces this with left or right gravity
        // when an alignment is set.
        setGravity(Gravity.CENTER);

        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Requiring exactly one child means the arrow is added only once the content is present.
        // arrowAdded stops a second arrow if the count later drops back to one.
        if (getChildCount() == 1 && !arrowAdded) {
            // set background for the content layout
            if (getChildAt(0) instanceof LinearLayout) {
                // Only a LinearLayout content child gets the hint background; any other child
                // keeps its own.
                getChildAt(0).setBackground(getContext().getResources().getDrawable(R.drawable.hint));
            }

            // add an arrow
            if (arrowDirection == ARROW_TOP) {
                // Index 0 puts the arrow before the content, above or to its left; index 1 below
                // puts it after, below or to the right.
                addView(getHintArrowView(), 0);
            } else if (arrowDirection == ARROW_LEFT) {
                addView(getHintArrowView(), 0);
            } else if (arrowDirection == ARROW_BOTTOM) {
                addView(getHintArrowView(), 1);
            } else if (arrowDirection == ARROW_RIGHT) {
                addView(getHintArrowView(), 1);
            }

            arrowAdded = true;
            // The newly added child needs another measure and layout pass to be placed.
            requestLayout();
        }
    }

    private ImageView getHintArrowView() {
        ImageView arrow = new ImageView(getContext());

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (arrowDirection == ARROW_TOP) {
            arrow.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_tip_arrow_vertical));
            // Top and left arrows reuse the drawables of the bottom and right arrows, turned 180
            // degrees.
            arrow.setRotation(180);
        } else if (arrowDirection == ARROW_LEFT) {
            arrow.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_tip_arrow_horizontal));
            arrow.setRotation(180);
        } else if (arrowDirection == ARROW_BOTTOM) {
            arrow.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_tip_arrow_vertical));
            arrow.setRotation(0);
        } else if (arrowDirection == ARROW_RIGHT) {
            arrow.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_tip_arrow_horizontal));
            arrow.setRotation(0);
        }

        // This sets gravity on the whole HintView, not on the arrow, pushing all its children to
        // one side. The 12 dp margin keeps the arrow off that edge.
        if (arrowAlign == ALIGN_START) {
            setGravity(Gravity.LEFT);
            layoutParams.setMargins(dipToPixels(getContext()), 0, 0, 0);
        } else if (arrowAlign == ALIGN_END) {
            setGravity(Gravity.RIGHT);
            layoutParams.setMargins(0, 0, dipToPixels(getContext()), 0);
        }

        arrow.setLayoutParams(layoutParams);
        return arrow;
    }

    /**
     * Converts a fixed 12 dp to pixels, truncating the result: density 2.0 gives 24 px, and 2.625
     * gives 31.5, which becomes 31 px.
     */
    private static int dipToPixels(Context context) {
        float dipValue = 12;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }
}
