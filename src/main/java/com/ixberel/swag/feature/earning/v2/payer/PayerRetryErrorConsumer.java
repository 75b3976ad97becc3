/*
 * Forwards a failure of reset's next-page request, including an exception thrown by
 * PayerTopPayerMapper, to the view's error display.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import io.reactivex.functions.Consumer;

final class PayerRetryErrorConsumer implements Consumer<Throwable> {
    private final EarningPayerPresenter presenter;

    @Override
    public final void accept(Throwable error) {
        presenter.view.showError(error);
    }

    PayerRetryErrorConsumer(EarningPayerPresenter presenter) {
        this.presenter = presenter;
    }

}
