package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Consumer;

/**
 * On a recording error, photoTaken is set back to false.
 */
final class RecordErrorClearBusyFlagConsumer implements Consumer<Throwable> {
    private final CameraFullyGPUFragment fragment;

    RecordErrorClearBusyFlagConsumer(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Throwable throwable) {
        fragment.photoTaken = false;
    }
}
