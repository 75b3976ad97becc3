/*
 * Error handler for the page listener's streams. It prints the stack trace, then posts an
 * ErrorToastRunnable through runOnUiThread, so the toast is built on the main thread.
 */
package com.ixberel.swag.feature.message.detail;

import io.reactivex.functions.Consumer;

final class ErrorLogConsumer implements Consumer<Throwable> {
    private final PageChangeListener host;

    ErrorLogConsumer(PageChangeListener host) {
        this.host = host;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        this.host.activity.runOnUiThread(new ErrorToastRunnable(this.host, throwable));
    }
}
