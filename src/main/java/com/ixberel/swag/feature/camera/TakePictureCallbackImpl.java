package com.ixberel.swag.feature.camera;

import android.graphics.Bitmap;

import java.io.File;

import org.wysaid.myUtils.ImageUtil;
import org.wysaid.view.CameraGLSurfaceView;

import io.reactivex.ObservableEmitter;

final class TakePictureCallbackImpl implements CameraGLSurfaceView.TakePictureCallback {
    private final CameraFullyGPUFragment fragment;
    private final File file;
    private final ObservableEmitter<String> emitter;

    TakePictureCallbackImpl(CameraFullyGPUFragment fragment, File file, ObservableEmitter<String> emitter) {
        this.fragment = fragment;
        this.file = file;
        this.emitter = emitter;
    }

    @Override
    public final void takePictureOK(Bitmap bmp) {
        CameraFullyGPUFragment fragment = this.fragment;
        File file = this.file;
        ObservableEmitter<String> emitter = this.emitter;
        if (bmp != null) {
            // saveBitmap returns the written path, or null if saving failed.
            String path = ImageUtil.saveBitmap(bmp, file.getAbsolutePath());
            // The bitmap is recycled as soon as the save has been attempted, whether or not it
            // succeeded, so bmp must not be used after this line.
            bmp.recycle();
            if (path == null) {
                emitter.onError(new Throwable("take picture fail, bitmap could not be saved"));
                return;
            }
            // photoTaken becomes true only after a successful save and before the URI is emitted;
            // on the error paths it is cleared by PhotoCaptureMapper's hook.
            fragment.photoTaken = true;
            emitter.onNext("file://" + path);
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable("take picture fail, empty bitmap returned"));
        }
    }
}
