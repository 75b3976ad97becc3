// Stand-in for android-gpuimage-plus's CameraRecordGLSurfaceView (org.wysaid; native encoder, not served
// here): recording writes a small video file (an MP4 file-type header, no frames) and reports start and end
// through the callbacks.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    /** An MP4 "ftyp" box: brand isom, version 0x200, compatible brand isom. */
    private static final byte[] FILE_TYPE = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm'};

    private boolean mRecording;
    private String mFilename;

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
            mFilename = filename;
        }
        if (callback != null) callback.startRecordingOver(success);
    }

    public void endRecording(EndRecordingCallback callback) {
        synchronized (this) {
            if (mRecording) {
                try (FileOutputStream out = new FileOutputStream(mFilename)) {
                    out.write(FILE_TYPE);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            mRecording = false;
        }
        if (callback != null) callback.endRecordingOK();
    }
}
