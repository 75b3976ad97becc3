package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Consumer;

final class EnableRecordingConsumer implements Consumer<Object> {
    private final CameraFullyGPUFragment fragment;

    EnableRecordingConsumer(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        CameraFullyGPUFragment fragment = this.fragment;
        // The flag is set before updateCaptureState() so that the refresh reads captureDone as
        // true.
        fragment.captureDone = true;
        fragment.updateCaptureState();
    }
}
