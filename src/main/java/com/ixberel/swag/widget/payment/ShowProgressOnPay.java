/*
 * Runs when the completeOrder stream is subscribed, showing button progress and setting loading so
 * checkout returns early until HideProgressOnPay clears it.
 */
package com.ixberel.swag.widget.payment;

import io.reactivex.functions.Consumer;

final class ShowProgressOnPay implements Consumer {
    private final PaymentPresenter presenter;

    @Override
    public void accept(Object o) {
        PaymentPresenter presenter = this.presenter;
        presenter.widget.setButtonProgress(true);
        presenter.loading = true;
    }

    ShowProgressOnPay(PaymentPresenter presenter) {
        this.presenter = presenter;
    }
}
