package com.ixberel.swag.data;

/**
 * The byte count a download has read so far, as ProgressListenerAdapter last reported it.
 */
final class DownloadProgressHolder {

    long progress;
}
