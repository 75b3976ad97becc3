package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Action;

/**
 * Stops the record timer. RecordSubscribeConsumer must have set recordTimerDisposable first.
 */
final class DisposeAction implements Action {
    private final CameraFullyGPUFragment fragment;

    DisposeAction(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.recordTimerDisposable.dispose();
    }
}
