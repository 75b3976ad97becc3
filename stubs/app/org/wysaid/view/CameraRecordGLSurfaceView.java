// Stand-in for android-gpuimage-plus's CameraRecordGLSurfaceView (org.wysaid; native encoder, not served
// here): recording writes an empty video file and reports start and end through the callbacks.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;
import java.io.IOException;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    private boolean mRecording;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized boolean isRecording() {
        return mRecording;
    }

    public void startRecording(String filename, StartRecordingCallback callback) {
        boolean success;
        try {
            File file = new File(filename);
            success = cameraInstance().isCameraOpened() && (file.exists() || file.createNewFile());
        } catch (IOException e) {
            success = false;
        }
        synchronized (this) {
            mRecording = success;
        }
        if (callback != null) callback.startRecordingOver(success);
    }

    public void endRecording(EndRecordingCallback callback) {
        synchronized (this) {
            mRecording = false;
        }
        if (callback != null) callback.endRecordingOK();
    }
}
