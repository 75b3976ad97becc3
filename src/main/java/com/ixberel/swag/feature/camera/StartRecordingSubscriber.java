package com.ixberel.swag.feature.camera;

import java.io.File;

import org.wysaid.view.CameraRecordGLSurfaceView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class StartRecordingSubscriber implements ObservableOnSubscribe<String> {
    private final CameraFullyGPUFragment fragment;
    private final CameraRecordGLSurfaceView cameraView;
    private final File file;

    StartRecordingSubscriber(CameraFullyGPUFragment fragment, CameraRecordGLSurfaceView cameraView, File file) {
        this.fragment = fragment;
        this.cameraView = cameraView;
        this.file = file;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {
        final CameraFullyGPUFragment fragment = this.fragment;
        CameraRecordGLSurfaceView cameraView = this.cameraView;
        File file = this.file;
        // The emitter is stored before startRecording because the start callback reads
        // recordEmitter.
        fragment.recordEmitter = emitter;
        // If the view is already recording, no new recording is started, but the stored emitter is
        // still replaced.
        if (!cameraView.isRecording()) {
            cameraView.startRecording(file.getAbsolutePath(),
                                      new RecordingStartCallback(fragment));
        }
    }
}
