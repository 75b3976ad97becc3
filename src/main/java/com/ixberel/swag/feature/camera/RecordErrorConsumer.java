package com.ixberel.swag.feature.camera;

import com.crashlytics.android.Crashlytics;

import io.reactivex.functions.Consumer;

final class RecordErrorConsumer implements Consumer<Throwable> {
    private final CameraFullyGPUFragment fragment;

    RecordErrorConsumer(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Throwable t) {
        final CameraFullyGPUFragment fragment = this.fragment;
        // These two messages come from RecordingEndCallback for an interrupted or too-short clip,
        // and they only send the user back to the camera step. The match ignores case, and a null
        // message matches neither.
        if ("not enough video length".equalsIgnoreCase(t.getMessage()) ||
            "user interrupted".equalsIgnoreCase(t.getMessage())) {
            fragment.goCameraStep();
        } else {
            // Any other failure is reported to Crashlytics and printed.
            Crashlytics.logException(t);
            t.printStackTrace();
        }
    }
}
