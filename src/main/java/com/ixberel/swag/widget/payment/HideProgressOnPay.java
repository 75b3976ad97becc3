/*
 * Clears the payment button's progress indicator and the presenter's loading flag when the
 * completeOrder stream terminates, undoing ShowProgressOnPay.
 */
package com.ixberel.swag.widget.payment;

import io.reactivex.functions.Action;

final class HideProgressOnPay implements Action {
    private final PaymentPresenter presenter;

    @Override
    public void run() {
        PaymentPresenter presenter = this.presenter;
        presenter.widget.setButtonProgress(false);
        presenter.loading = false;
    }

    HideProgressOnPay(PaymentPresenter presenter) {
        this.presenter = presenter;
    }
}
