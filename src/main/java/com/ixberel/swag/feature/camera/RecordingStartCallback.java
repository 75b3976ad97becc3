package com.ixberel.swag.feature.camera;

import org.wysaid.view.CameraRecordGLSurfaceView;

final class RecordingStartCallback implements CameraRecordGLSurfaceView.StartRecordingCallback {
    private final CameraFullyGPUFragment fragment;

    RecordingStartCallback(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void startRecordingOver(boolean success) {
        CameraFullyGPUFragment fragment = this.fragment;
        // On failure the pending stream gets an error and the emitter is dropped, so a later end
        // callback finds null and does nothing.
        if (!success) {
            fragment.recordEmitter.onError(new Throwable("failed to start recording, see error logs for more info"));
            fragment.recordEmitter = null;
            return;
        }
        fragment.photoTaken = false;
    }
}
