package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Action;

/**
 * Resets the recording UI and returns pressStartTime to 0, as the other reset actions do.
 */
final class ResetRecordingStateAction implements Action {
    private final CameraFullyGPUFragment fragment;

    ResetRecordingStateAction(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CameraFullyGPUFragment fragment = this.fragment;
        fragment.resetRecordingUi();
        fragment.pressStartTime = 0L;
    }
}
