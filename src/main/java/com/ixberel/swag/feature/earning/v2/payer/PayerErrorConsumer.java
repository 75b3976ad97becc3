/*
 * Forwards any failure of handleResult's first-page request chain to the view's error display,
 * unchanged.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import io.reactivex.functions.Consumer;

final class PayerErrorConsumer implements Consumer<Throwable> {
    private final EarningPayerPresenter presenter;

    @Override
    public final void accept(Throwable error) {
        presenter.view.showError(error);
    }

    PayerErrorConsumer(EarningPayerPresenter presenter) {
        this.presenter = presenter;
    }
}
