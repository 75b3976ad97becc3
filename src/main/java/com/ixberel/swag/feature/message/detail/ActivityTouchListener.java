package com.ixberel.swag.feature.message.detail;

import android.view.MotionEvent;
import android.view.View;

/**
 * Updates the indicator on touch down and restarts the hide timer on touch up.
 */
final class ActivityTouchListener implements View.OnTouchListener {
    private final MessageDetailActivity activity;

    ActivityTouchListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.updateIndicator();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.restartHideTimer();
        }
        // Returning false never consumes the touch.
        return false;
    }
}
