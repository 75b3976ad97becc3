/*
 * Shows the stored throwable's message as a short toast on the host's activity. It is meant to be
 * posted to the UI thread, as ErrorLogConsumer does.
 */
package com.ixberel.swag.feature.message.detail;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {
    private final Throwable error;
    private final PageChangeListener host;

    ErrorToastRunnable(PageChangeListener host, Throwable error) {
        this.host = host;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(this.host.activity, this.error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
