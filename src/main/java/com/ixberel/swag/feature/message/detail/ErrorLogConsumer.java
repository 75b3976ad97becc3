package com.ixberel.swag.feature.message.detail;

import io.reactivex.functions.Consumer;

/**
 * Prints the error, then shows its message in a toast posted to the UI thread.
 */
final class ErrorLogConsumer implements Consumer<Throwable> {
    private final MessageDetailActivity$2 host;

    ErrorLogConsumer(MessageDetailActivity$2 host) {
        this.host = host;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        this.host.this$0.runOnUiThread(new ErrorToastRunnable(this.host, throwable));
    }
}
