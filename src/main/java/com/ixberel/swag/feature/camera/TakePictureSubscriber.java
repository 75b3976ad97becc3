package com.ixberel.swag.feature.camera;

import android.hardware.Camera;

import com.ixberel.swag.utils.CameraUtils;

import java.io.File;

import org.wysaid.view.CameraRecordGLSurfaceView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class TakePictureSubscriber implements ObservableOnSubscribe<String> {
    private final CameraFullyGPUFragment fragment;
    private final CameraRecordGLSurfaceView cameraView;
    private final File file;

    TakePictureSubscriber(CameraFullyGPUFragment fragment, CameraRecordGLSurfaceView cameraView, File file) {
        this.fragment = fragment;
        this.cameraView = cameraView;
        this.file = file;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {
        final CameraFullyGPUFragment fragment = this.fragment;
        final CameraRecordGLSurfaceView cameraView = this.cameraView;
        File file = this.file;
        int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = fragment.getResources().getDisplayMetrics().heightPixels;
        int orientation = fragment.getResources().getConfiguration().orientation;
        // Screen height is passed before width; findBestSize chooses from the picture sizes the
        // camera says it supports.
        Camera.Size sizePicture = CameraUtils.findBestSize(
                CameraUtils.SizeType.PICTURE,
                fragment.mCameraView.cameraInstance().getParams().getSupportedPictureSizes(),
                screenHeight,
                screenWidth
        );
        // The parameters are fetched, changed and written back with setParams, and that write is
        // what makes the camera use the chosen size.
        final Camera.Parameters params = fragment.mCameraView.cameraInstance().getParams();
        params.setPictureSize(sizePicture.width, sizePicture.height);
        fragment.mCameraView.cameraInstance().setParams(params);
        fragment.mCameraView.setZOrderOnTop(false);
        fragment.mCameraView.setZOrderMediaOverlay(true);
        fragment.mCameraView.setFlashLightMode(fragment.flashMode);
        // This call returns right away: the emitter is completed only from the callback, and the
        // current filterConfig is passed along with the request.
        cameraView.takePicture(new TakePictureCallbackImpl(fragment, file, emitter), null,
                               fragment.filterConfig, 1.0f, true);
    }
}
