/*
 * A single stateless RxJava consumer that ignores the value it receives and calls the static
 * CameraFullyGPUFragment.resetCamera().
 */
package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Consumer;

final class CameraResetConsumer implements Consumer {

    /**
     * One shared instance is enough because the consumer holds no state.
     */
    static final Consumer INSTANCE = new CameraResetConsumer();

    private CameraResetConsumer() {
    }

    @Override
    public void accept(Object o) throws Exception {
        CameraFullyGPUFragment.resetCamera();
    }
}
