/*
 * Runs when the completeOrder stream completes and sets sourceAdded, which onReset later
 * broadcasts in a FlagEvent and then clears.
 */
package com.ixberel.swag.widget.payment;

import io.reactivex.functions.Action;

final class SetRedirectFlagAction implements Action {
    private final PaymentPresenter presenter;

    @Override
    public void run() {
        presenter.sourceAdded = true;
    }

    SetRedirectFlagAction(PaymentPresenter presenter) {
        this.presenter = presenter;
    }
}
