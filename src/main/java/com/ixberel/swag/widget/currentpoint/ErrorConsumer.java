/*
 * Adapts the view's showError into an RxJava error consumer, so a failed points fetch replaces the
 * shown balance with the view's error text.
 */
package com.ixberel.swag.widget.currentpoint;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer<Throwable> {

    private final CurrentPointContract.View view;

    private ErrorConsumer(CurrentPointContract.View view) {
        this.view = view;
    }

    static Consumer<Throwable> create(CurrentPointContract.View view) {
        return new ErrorConsumer(view);
    }

    @Override
    public final void accept(Throwable t) {
        view.showError(t);
    }
}
