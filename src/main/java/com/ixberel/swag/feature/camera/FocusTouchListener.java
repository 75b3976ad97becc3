package com.ixberel.swag.feature.camera;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {
    private final CameraFullyGPUFragment fragment;

    FocusTouchListener(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        final CameraFullyGPUFragment fragment = this.fragment;

        fragment.gestureHandler.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Converts the touch point to a fraction of the view size; a tap at x=540 on a
            // 1080-pixel-wide view gives 0.5.
            float x = event.getX() / fragment.mCameraView.getWidth();
            float y = event.getY() / fragment.mCameraView.getHeight();
            fragment.mCameraView.focusAtPoint(x, y, new FocusResultCallback(x, y));
        }
        // Returning true consumes every event, so the later MOVE and UP events keep arriving here.
        return true;
    }
}
