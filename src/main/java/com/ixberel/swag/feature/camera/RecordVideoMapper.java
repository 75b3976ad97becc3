package com.ixberel.swag.feature.camera;

import java.io.File;

import org.wysaid.view.CameraRecordGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class RecordVideoMapper implements Function<File, ObservableSource<String>> {
    private final CameraFullyGPUFragment fragment;

    @Override
    public final ObservableSource<String> apply(File ignored) {
        final CameraFullyGPUFragment fragment = this.fragment;
        CameraRecordGLSurfaceView cameraView = fragment.mCameraView;
        File file = fragment.mediaFile;
        // A failed start or a rejected clip clears photoTaken through
        // RecordErrorClearBusyFlagConsumer, and the error still continues downstream.
        return Observable.create(new StartRecordingSubscriber(fragment,
                                                              cameraView,
                                                              file))
                         .doOnError(new RecordErrorClearBusyFlagConsumer(fragment));
    }

    RecordVideoMapper(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }
}
