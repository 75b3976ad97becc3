package com.ixberel.swag.feature.camera;

import io.reactivex.functions.Consumer;

/**
 * Prints the stack trace, then routes the error display through the activity to the UI thread.
 */
final class ErrorConsumer implements Consumer<Throwable> {
    private final RecipientFragment fragment;

    ErrorConsumer(RecipientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Throwable t) {
        final RecipientFragment fragment = this.fragment;
        t.printStackTrace();
        fragment.withActivity(new ShowErrorAction(fragment, t));
    }
}
