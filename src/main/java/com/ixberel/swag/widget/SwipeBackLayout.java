/*
 * Takes a downward drag, once it passes the touch slop, away from the children and moves the first
 * child with the finger. Progress goes to the listener while dragging and again on release. The
 * child always slides back to its place, so going back is up to the listener.
 */
package com.ixberel.swag.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout whose content can be dragged down to go back. The listener gets the drag as a share of
 * the distance that counts as going back (a third of the height): 1.0 or more means back.
 */
public class SwipeBackLayout extends FrameLayout {
    private final int touchSlop;
    private OnSwipeBackListener onSwipeBackListener;
    private float downY;
    private boolean dragging;

    public interface OnSwipeBackListener {
        void onSwipeProgress(float percentage);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        onSwipeBackListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Each gesture starts fresh: the down point is recorded and any earlier drag is forgotten.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop) {
            // Only downward movement counts; from here on the gesture goes to onTouchEvent.
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Upward movement clamps to 0. Example: a height of 900 gives a back distance of 300, so a
        // drag of 450 gives 1.5. A zero height gives 0 rather than dividing by zero.
        float dy = Math.max(0, event.getY() - downY);
        float percentage = getHeight() == 0 ? 0 : dy / (getHeight() / 3f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 0) getChildAt(0).setTranslationY(dy);
                // Capped at 0.99 while the finger moves, so only release or cancel can report 1.0
                // or more.
                if (onSwipeBackListener != null) onSwipeBackListener.onSwipeProgress(Math.min(percentage, 0.99f));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getChildCount() > 0) getChildAt(0).animate().translationY(0).start();
                if (onSwipeBackListener != null) onSwipeBackListener.onSwipeProgress(percentage);
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
