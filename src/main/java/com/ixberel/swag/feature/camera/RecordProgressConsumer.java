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
        final CameraFullyGPUFragment fragment2 = fragment;

        // The range's upper bound is converted from milliseconds to whole seconds and truncated,
        // so 15999 ms becomes 15.
        int stopTime     = (int) (RemoteConfig.getMessageVideoLengthRange()[1] / 1000L);
        int currentTime = fragment2.getRecordingSeconds();
        if (currentTime >= stopTime) {
            fragment2.stopRecording(false);
            return;
        }

        // The bar fills over stopTime - 1 seconds. With stopTime 15 at second 5, mInterval2 is 9,
        // giving (14 - 9) / 14 * 100 = 35. At second 0 the bar is not updated.
        long intervalMax = stopTime - 1L;
        long mInterval = currentTime;
        long mInterval2 = (int) (intervalMax - mInterval);
        int percent2 = (int) ((intervalMax - mInterval2) / (float) intervalMax * 100);
        if (mInterval2 < intervalMax) {
            fragment2.mProgressVideoRecord.setProgress(percent2);
        }
    }
}
