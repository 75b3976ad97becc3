package com.ixberel.swag.feature.message.detail;

import android.view.MotionEvent;
import android.view.View;

/**
 * Updates the indicator on touch down (action 0) and restarts the hide timer on touch up (action
 * 1).
 */
final class ActivityTouchListener implements View.OnTouchListener {
    private final MessageDetailActivity activity;

    ActivityTouchListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            this.activity.updateIndicator();
        }
        if (event.getAction() == 1) {
            this.activity.restartHideTimer();
        }
        // Returning false never consumes the touch.
        return false;
    }
}
