package com.ixberel.swag.feature.camera;

import org.wysaid.view.CameraGLSurfaceView;

final class FilterSetupCallback implements CameraGLSurfaceView.OnCreateCallback {
    private final CameraFullyGPUFragment fragment;

    FilterSetupCallback(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void createOver() {
        final CameraFullyGPUFragment fragment = this.fragment;
        // The filter is set before the settings call, so it stays applied even if
        // applyCameraSettings() throws, since that exception is caught and dropped here.
        fragment.mCameraView.setFilterWithConfig(fragment.filterConfig);
        try {
            fragment.applyCameraSettings();
        } catch (Exception e) {
            // failures while applying camera settings are ignored
        }
    }
}
