/*
 * Shows a live preview from a camera that the caller opened and passed in. The view registers
 * itself as the holder's callback. On surface creation, and on every size or format change, it
 * rebuilds the camera parameters, binds the preview to the holder and starts the preview. Building
 * the parameters first works out the rotation from the display rotation and the camera's mounting
 * angle, then fits the preview and picture sizes to the screen.
 */
package com.ixberel.swag.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.crashlytics.android.Crashlytics;
import com.ixberel.swag.utils.CameraUtils;

import java.io.IOException;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;

    private Camera camera;
    private int cameraId;
    private Activity activity;
    private int displayOrientation;
    private int rotation;

    public CameraPreview(Activity activity, Camera camera, int cameraId) {
        super(activity);

        this.activity = activity;
        this.camera = camera;
        this.cameraId = cameraId;

        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Parameters are applied before the display is bound and the preview started, so the
            // first frames already use the computed size and rotation.
            camera.setParameters(buildCameraParameters());
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.holder.getSurface() == null) {
            return;
        }

        // The preview is stopped before its parameters change. An exception here, for example when
        // no preview is running, is ignored.
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // ignored
        }

        // Only IOException is caught here, so a RuntimeException from setParameters reaches the
        // caller.
        try {
            camera.setParameters(buildCameraParameters());
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        holder.removeCallback(this);
    }

    /**
     * setDisplayOrientation acts on the camera at once. The JPEG rotation and sizes go only into
     * the returned parameters, which still have to be passed to setParameters.
     */
    private Camera.Parameters buildCameraParameters() {
        Camera.Parameters parameters = camera.getParameters();

        updateDisplayOrientation();
        camera.setDisplayOrientation(displayOrientation);
        parameters.setRotation(rotation);

        final int widthPixels = getResources().getDisplayMetrics().widthPixels;
        final int heightPixels = getResources().getDisplayMetrics().heightPixels;

        // In portrait the screen dimensions are swapped, so a 1080x1920 screen is passed as 1920,
        // 1080.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            parameters = CameraUtils.applyPreviewAndPictureSize(parameters, heightPixels, widthPixels);
        } else {
            parameters = CameraUtils.applyPreviewAndPictureSize(parameters, widthPixels, heightPixels);
        }

        // Continuous-picture focus is set only for camera id 0, and only when the camera lists it
        // as supported.
        if (cameraId == 0 && parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        return parameters;
    }

    private void updateDisplayOrientation() {
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // For a front camera the rotations are added and the display value is the complement. A
        // mounting angle of 270 with a display at 0 gives rotation 270 and displayOrientation 90.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            this.rotation = (cameraInfo.orientation + degrees) % 360;
            this.displayOrientation = (360 - this.rotation) % 360;
        } else {
            // Adding 360 keeps the result non-negative. A mounting angle of 90 with a display at
            // 270 gives (90-270+360)%360 = 180 for both values.
            this.rotation = (cameraInfo.orientation - degrees + 360) % 360;
            this.displayOrientation = this.rotation;
        }
    }
}
