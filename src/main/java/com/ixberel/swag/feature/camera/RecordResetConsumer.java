/*
 * Clears the fragment's recording state and sets recordTime back to 0 whenever it receives any
 * value.
 */
package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Consumer;

final class RecordResetConsumer implements Consumer {

    private final CameraFullyGPUFragment fragment;

    RecordResetConsumer(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        fragment.resetRecordingState();
        fragment.recordTime = 0L;
    }
}
