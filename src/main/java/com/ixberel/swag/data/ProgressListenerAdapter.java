/*
 * Copies each tick's lengthRead into the shared DownloadProgressHolder, overwriting the previous
 * value rather than adding to it.
 */
package com.ixberel.swag.data;

import com.ixberel.swag.utils.observer.TickCallback;

final class ProgressListenerAdapter implements TickCallback {

    private final DownloadProgressHolder holder;

    ProgressListenerAdapter(DownloadProgressHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onTick(long lengthRead) {
        holder.progress = lengthRead;
    }
}
