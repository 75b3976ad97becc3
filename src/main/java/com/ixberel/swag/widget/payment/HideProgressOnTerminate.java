/*
 * Runs when the createOrder stream ends, by success or error, turning off button progress and
 * clearing loading so checkout is accepted again.
 */
package com.ixberel.swag.widget.payment;

import io.reactivex.functions.Action;

final class HideProgressOnTerminate implements Action {
    private final PaymentPresenter presenter;

    @Override
    public void run() {
        PaymentPresenter presenter = this.presenter;
        presenter.widget.setButtonProgress(false);
        presenter.loading = false;
    }

    HideProgressOnTerminate(PaymentPresenter presenter) {
        this.presenter = presenter;
    }
}
