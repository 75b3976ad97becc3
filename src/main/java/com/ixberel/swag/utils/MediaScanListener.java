package com.ixberel.swag.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Shared stateless callback for MediaUtils.scanFiles: nothing is left to do once a scan completes.
 */
final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    static final MediaScannerConnection.OnScanCompletedListener INSTANCE = new MediaScanListener();

    private MediaScanListener() {}

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
