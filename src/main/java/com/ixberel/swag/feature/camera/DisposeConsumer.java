package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Consumer;

/**
 * Same as DisposeAction, but usable as a Consumer. The value is ignored.
 */
final class DisposeConsumer implements Consumer<Object> {
    private final CameraFullyGPUFragment fragment;

    DisposeConsumer(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object toClean) {
        fragment.recordTimerDisposable.dispose();
    }
}
