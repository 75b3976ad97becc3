/*
 * A single shared TickCallback whose onTick ignores every value, for callers that need a progress
 * listener but report nothing.
 */
package com.ixberel.swag.services;

import com.ixberel.swag.utils.observer.TickCallback;

final class NoOpProgressListener implements TickCallback {
    static final TickCallback instance = new NoOpProgressListener();

    private NoOpProgressListener() {
    }

    @Override
    public final void onTick(long value) {
    }
}
