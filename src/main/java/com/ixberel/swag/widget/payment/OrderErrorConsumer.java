/*
 * Handles a failed order creation by logging the stack trace, resetting the payment view and then
 * showing the error on the widget.
 */
package com.ixberel.swag.widget.payment;

import io.reactivex.functions.Consumer;

final class OrderErrorConsumer implements Consumer {
    private final PaymentPresenter presenter;

    @Override
    public void accept(Object o) {
        PaymentPresenter presenter = this.presenter;
        Throwable throwable = (Throwable) o;
        throwable.printStackTrace();
        presenter.widget.resetPaymentView();
        presenter.widget.showError(throwable);
    }

    OrderErrorConsumer(PaymentPresenter presenter) {
        this.presenter = presenter;
    }
}
