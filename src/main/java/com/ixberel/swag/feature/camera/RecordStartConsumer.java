package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Consumer;

final class RecordStartConsumer implements Consumer<String> {
    private final CameraFullyGPUFragment fragment;

    RecordStartConsumer(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(String path) {
        CameraFullyGPUFragment fragment = this.fragment;
        // captureDone is set before updateCaptureState() so that the refresh sees it.
        fragment.captureDone = true;
        fragment.updateCaptureState();
        com.orhanobut.logger.Logger.d(CameraFullyGPUFragment.TAG, "record video at " + path);
    }
}
