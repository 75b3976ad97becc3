/*
 * Used as a doOnError hook on the photo capture stream, it sets the fragment's photoTaken flag
 * back to false; the error itself still continues downstream.
 */
package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Consumer;

final class ClearBusyFlagConsumer implements Consumer<Throwable> {
    private final CameraFullyGPUFragment fragment;

    ClearBusyFlagConsumer(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Throwable throwable) {
        fragment.photoTaken = false;
    }
}
