/*
 * A LinearLayoutManager whose smooth scrolls run far faster than the default and stop with the
 * target item's top aligned to the start of the list.
 */
package com.ixberel.swag.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Whatever the name says, this is divided by screen density to give milliseconds per pixel. At
     * 160 dpi that is 0.5 / 160 = 0.003125 ms per pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 0.5f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);

    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
        int position) {

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Takes the scroll direction from the layout manager, so the scroll
                        // follows its orientation and reverseLayout setting.
                        return SpeedyLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    //Aligns the target view with the start of the list
                    @Override
                    protected int getVerticalSnapPreference() {
                        // Only vertical scrolls snap to the start; horizontal scrolls keep the
                        // scroller's default rule.
                        return LinearSmoothScroller.SNAP_TO_START;
                    }

                    //This returns the milliseconds it takes to
                    //scroll one pixel.
                    @Override
                    protected float calculateSpeedPerPixel (DisplayMetrics displayMetrics) {
                        return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
                    }
                };

        // The target has to be set before startSmoothScroll, which then drives the scroller toward
        // that position.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
