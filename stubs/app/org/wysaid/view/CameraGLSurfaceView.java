// Stand-in for android-gpuimage-plus's CameraGLSurfaceView (org.wysaid; native CGE filters on GL, not
// served here): opens the device camera through CameraInstance and shows a plain surface; a picture is a
// plain bitmap of the picture size, and filters are only kept, not rendered.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

import java.util.List;

/**
 * Drives the shared CameraInstance, and no camera frames are drawn or filtered.
 */
public class CameraGLSurfaceView extends SurfaceView {

    public interface OnCreateCallback {
        void createOver();
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    protected boolean mIsCameraBackForward = true;
    protected String mFilterConfig = "";
    private OnCreateCallback mOnCreateCallback;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        mOnCreateCallback = callback;
        if (callback != null && cameraInstance().isCameraOpened()) callback.createOver();
    }

    public void presetCameraForward(boolean isBackForward) {
        mIsCameraBackForward = isBackForward;
    }

    public boolean isCameraBackForward() {
        return mIsCameraBackForward;
    }

    public void onResume() {
        cameraInstance().tryOpenCamera(mIsCameraBackForward ?
                Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        // This runs after every open attempt, even one that failed.
        if (mOnCreateCallback != null) mOnCreateCallback.createOver();
    }

    public void onPause() {
        cameraInstance().stopCamera();
    }

    public void switchCamera() {
        mIsCameraBackForward = !mIsCameraBackForward;
        onResume();
    }

    public void setFilterWithConfig(String config) {
        mFilterConfig = config == null ? "" : config;
    }

    public boolean setFlashLightMode(String mode) {
        Camera.Parameters params = cameraInstance().getParams();
        if (params == null) return false;
        List<String> modes = params.getSupportedFlashModes();
        if (modes == null || !modes.contains(mode)) return false;
        params.setFlashMode(mode);
        cameraInstance().setParams(params);
        return true;
    }

    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        // Reports at once whether the camera is open without starting an autofocus, unlike the
        // library, which focuses the device camera on the point.
        if (callback != null) callback.onAutoFocus(cameraInstance().isCameraOpened(), cameraInstance().getCameraDevice());
    }

    /** The picture is a plain bitmap of the chosen picture size (the view's size when none is set). */
    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback,
                            String config, float intensity, boolean isFrontMirror) {
        if (shutterCallback != null) shutterCallback.onShutter();
        Camera.Parameters params = cameraInstance().getParams();
        Camera.Size size = params == null ? null : params.getPictureSize();
        int width = size != null && size.width > 0 ? size.width : Math.max(getWidth(), 1);
        int height = size != null && size.height > 0 ? size.height : Math.max(getHeight(), 1);
        // A uniform gray bitmap takes the place of the captured frame, and config, intensity and
        // isFrontMirror are ignored.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GRAY);
        callback.takePictureOK(bmp);
    }
}
