package com.ixberel.swag.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Shared stateless callback. The path and uri are ignored and only MediaUtils.noOp runs.
 */
final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    static final MediaScannerConnection.OnScanCompletedListener INSTANCE = new MediaScanListener();

    private MediaScanListener() {}

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        MediaUtils.noOp();
    }
}
