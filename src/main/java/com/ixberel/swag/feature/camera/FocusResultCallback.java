package com.ixberel.swag.feature.camera;

import android.hardware.Camera;

/**
 * Result of a tap-to-focus at the given fractions of the camera view.
 */
final class FocusResultCallback implements Camera.AutoFocusCallback {
    private final float x;
    private final float y;

    FocusResultCallback(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        com.orhanobut.logger.Logger.d(CameraFullyGPUFragment.TAG, "focus at " + x + ", " + y + (success ? " done" : " failed"));
    }
}
