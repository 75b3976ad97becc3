/*
 * Runs when the createOrder stream is subscribed: turns on the button's progress indicator and
 * sets loading, which makes checkout return early until the stream terminates.
 */
package com.ixberel.swag.widget.payment;

import io.reactivex.functions.Consumer;

final class ShowProgressOnSubscribe implements Consumer {
    private final PaymentPresenter presenter;

    @Override
    public void accept(Object o) {
        PaymentPresenter presenter = this.presenter;
        presenter.widget.setButtonProgress(true);
        presenter.loading = true;
    }

    ShowProgressOnSubscribe(PaymentPresenter presenter) {
        this.presenter = presenter;
    }
}
