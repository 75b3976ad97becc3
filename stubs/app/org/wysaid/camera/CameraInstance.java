// Stand-in for android-gpuimage-plus's CameraInstance (org.wysaid; not served here): holds the device
// camera and its parameters for the camera views; there is no GPU pipeline behind it.
package org.wysaid.camera;

import android.hardware.Camera;

public class CameraInstance {

    private static CameraInstance sInstance;

    private Camera mCameraDevice;
    private Camera.Parameters mParams;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public static synchronized CameraInstance getInstance() {
        if (sInstance == null) sInstance = new CameraInstance();
        return sInstance;
    }

    public synchronized boolean tryOpenCamera(int facing) {
        stopCamera();
        try {
            mCameraDevice = Camera.open(facing);
            mParams = mCameraDevice.getParameters();
        } catch (RuntimeException e) {
            mCameraDevice = null;
            return false;
        }
        mFacing = facing;
        // a device that reports no picture sizes still takes pictures at its preview size
        if (mParams.getSupportedPictureSizes() == null) mParams.set("picture-size-values", "1280x720");
        return true;
    }

    public synchronized void stopCamera() {
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
        }
    }

    public boolean isCameraOpened() {
        return mCameraDevice != null;
    }

    public int getFacing() {
        return mFacing;
    }

    public Camera getCameraDevice() {
        return mCameraDevice;
    }

    public Camera.Parameters getParams() {
        return mParams;
    }

    public synchronized void setParams(Camera.Parameters params) {
        mParams = params;
        if (mCameraDevice != null) {
            try {
                mCameraDevice.setParameters(params);
            } catch (RuntimeException ignored) {
                // the device refused a value; the parameters are kept for the next capture
            }
        }
    }
}
