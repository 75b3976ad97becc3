package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Consumer;

/**
 * Stateless singleton that forwards each record timer tick to onRecordTimerTick. The value is
 * ignored.
 */
final class StaticInvokeConsumer implements Consumer<Object> {
    static final StaticInvokeConsumer instance;

    static {
        instance = new StaticInvokeConsumer();
    }

    private StaticInvokeConsumer(){}

    @Override
    public final void accept(Object value) throws Exception {
        CameraFullyGPUFragment.onRecordTimerTick();
    }
}
