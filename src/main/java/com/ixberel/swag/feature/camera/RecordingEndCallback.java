package com.ixberel.swag.feature.camera;

import org.wysaid.view.CameraRecordGLSurfaceView;

import com.ixberel.swag.firebase.RemoteConfig;

final class RecordingEndCallback implements CameraRecordGLSurfaceView.EndRecordingCallback {
    private final CameraFullyGPUFragment fragment;
    /**
     * When true, the clip is rejected with "user interrupted" no matter how long it is.
     */
    private final boolean interrupted;

    RecordingEndCallback(CameraFullyGPUFragment fragment, boolean interrupted) {
        this.fragment = fragment;
        this.interrupted = interrupted;
    }

    @Override
    public final void endRecordingOK() {
        CameraFullyGPUFragment fragment = this.fragment;
        boolean interrupted = this.interrupted;
        // A null emitter means the stream was already finished, for example by a failed start, so
        // nothing happens.
        if (fragment.recordEmitter != null) {
            if (interrupted) {
                fragment.recordEmitter.onError(new RuntimeException("user interrupted"));
                fragment.recordEmitter = null;
                fragment.recording.set(false);
                return;
            }
            // The first range value is divided by 1000 and truncated: 3000 gives 3, so a 2-second
            // clip fails, and 2500 gives 2.
            int minLength = (int) (RemoteConfig.getMessageVideoLengthRange()[0] / 1000L);
            if (fragment.getRecordedSeconds() < minLength) {
                fragment.recordEmitter.onError(new RuntimeException("not enough video length"));
                fragment.recordEmitter = null;
                fragment.recording.set(false);
                return;
            }
            fragment.recordEmitter.onNext("file://" + fragment.mediaFile.getAbsolutePath());
            fragment.recordEmitter.onComplete();
            // Every branch clears recordEmitter and sets recording to false, so the next recording
            // starts from fresh state.
            fragment.recordEmitter = null;
            fragment.recording.set(false);
        }
    }
}
