package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Consumer;

final class RecordSubscribeConsumer implements Consumer<Object> {
    private final CameraFullyGPUFragment fragment;

    RecordSubscribeConsumer(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        CameraFullyGPUFragment fragment = this.fragment;
        // Ticks go to onRecordTimerTick, errors go to CameraResetConsumer and completion goes to
        // onRecordTimerComplete. The Disposable is kept so that DisposeAction and DisposeConsumer
        // can stop the timer.
        fragment.recordTimerDisposable = fragment.recordTimer.subscribe(
                StaticInvokeConsumer.instance,
                CameraResetConsumer.INSTANCE,
                CameraFullyGPUFragment::onRecordTimerComplete
        );
    }
}
