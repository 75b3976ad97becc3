package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Consumer;

final class LongpressHintConsumer implements Consumer<Object> {
    private final CameraFullyGPUFragment fragment;

    LongpressHintConsumer(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        CameraFullyGPUFragment fragment = this.fragment;
        // Stored in wall-clock milliseconds; the reset actions put it back to 0.
        fragment.pressStartTime = System.currentTimeMillis();
        // Fades to fully transparent over 500 ms, with HintFadeListener receiving the animation's
        // events.
        fragment.mHintLongpressVideo.animate().alpha(0).setDuration(500L).setListener(
                new HintFadeListener(fragment)
        ).start();
    }
}
