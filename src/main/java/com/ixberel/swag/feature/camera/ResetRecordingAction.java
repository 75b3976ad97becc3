package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Action;

/**
 * Resets the recording UI and returns pressStartTime to 0, the value all reset actions use.
 */
final class ResetRecordingAction implements Action {
    private final CameraFullyGPUFragment fragment;

    ResetRecordingAction(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CameraFullyGPUFragment fragment = this.fragment;
        fragment.resetRecordingUi();
        fragment.pressStartTime = 0L;
    }
}
