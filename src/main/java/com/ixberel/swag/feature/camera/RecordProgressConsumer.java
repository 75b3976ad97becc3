/*
 * Runs on each recording tick and ignores the emitted value. It compares the fragment's elapsed
 * recording seconds with the configured maximum length. At or past the limit it stops recording.
 * Otherwise it moves the progress bar.
 */
package com.ixberel.swag.feature.camera;

import com.ixberel.swag.firebase.RemoteConfig;

import io.reactivex.functions.Consumer;

final class RecordProgressConsumer implements Consumer {

    private final CameraFullyGPUFragment fragment;

    RecordProgressConsumer(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        // The upper bound of the remote range is divided by 1000 to get whole seconds, and integer
        // division truncates. For example, 15000 gives 15, and 15999 also gives 15.
        int stopTime     = (int) (RemoteConfig.getMessageVideoLengthRange()[1] / 1000L);
        int currentTime = fragment.getRecordingSeconds();
        if (currentTime >= stopTime) {
            // The method returns after stopping, so the final tick never updates the bar.
            fragment.stopRecording(false);
            return;
        }

        // The bar fills over stopTime - 1 seconds. With stopTime 15 at second 5, remainingSeconds
        // is 9, giving (14 - 9) / 14 * 100 = 35. At second 0 the bar is not updated.
        long intervalMax = stopTime - 1L;
        long remainingSeconds = (int) (intervalMax - currentTime);
        int percent = (int) ((intervalMax - remainingSeconds) / (float) intervalMax * 100);
        if (remainingSeconds < intervalMax) {
            fragment.mProgressVideoRecord.setProgress(percent);
        }
    }
}
