/*
 * Shows a failed payment's error on the widget and then resets the payment view, the reverse order
 * from OrderErrorConsumer, and without logging a stack trace.
 */
package com.ixberel.swag.widget.payment;

import io.reactivex.functions.Consumer;

final class PaymentErrorConsumer implements Consumer {
    private final PaymentPresenter presenter;

    @Override
    public void accept(Object o) {
        PaymentPresenter presenter = this.presenter;
        Throwable throwable = (Throwable) o;
        presenter.widget.showError(throwable);
        presenter.widget.resetPaymentView();
    }

    PaymentErrorConsumer(PaymentPresenter presenter) {
        this.presenter = presenter;
    }
}
