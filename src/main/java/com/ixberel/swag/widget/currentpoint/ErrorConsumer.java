package com.ixberel.swag.widget.currentpoint;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {

    private final CurrentPointContract.View2 view;

    private ErrorConsumer(CurrentPointContract.View2 view) {
        this.view = view;
    }

    static Consumer create(CurrentPointContract.View2 view) {
        return new ErrorConsumer(view);
    }

    @Override
    public final void accept(Object t) {
        view.showError((Throwable) t);
    }
}
