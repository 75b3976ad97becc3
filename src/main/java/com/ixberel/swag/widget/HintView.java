package com.ixberel.swag.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixberel.swag.R;

/**
 * Hint bubble around one child, the content: on its first layout it gives the content the hint
 * background and puts an arrow above it, pointing at what the hint is about.
 */
public class HintView extends LinearLayout {
    private boolean arrowAdded = false;

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, while the content is the only child; the arrow is added after this pass
        // placed the children, so the layout is requested again.
        if (getChildCount() == 1 && !arrowAdded) {
            getChildAt(0).setBackgroundResource(R.drawable.hint);
            ImageView arrow = new ImageView(getContext());
            arrow.setImageResource(R.drawable.bg_tip_arrow_vertical);
            addView(arrow, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            arrowAdded = true;
            requestLayout();
        }
    }
}
