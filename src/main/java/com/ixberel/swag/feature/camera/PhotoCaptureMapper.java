package com.ixberel.swag.feature.camera;

import java.io.File;

import org.wysaid.view.CameraRecordGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class PhotoCaptureMapper implements Function<File, ObservableSource<String>> {
    private final CameraFullyGPUFragment fragment;

    PhotoCaptureMapper(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final ObservableSource<String> apply(File ignored) {
        final CameraFullyGPUFragment fragment = this.fragment;
        CameraRecordGLSurfaceView cameraView = fragment.mCameraView;
        File file = fragment.mediaFile;
        // On failure, photoTaken is cleared and the error still travels on to later handlers.
        return Observable.create(new TakePictureSubscriber(fragment, cameraView, file))
                         .doOnError(new ClearBusyFlagConsumer(fragment));
    }
}
