package com.ixberel.swag.feature.earning.v2.payer;

import io.reactivex.functions.Consumer;

/**
 * Runs when a loadMore request is subscribed and sets loading, which blocks further loadMore calls.
 */
final class PayerLoadingStarter implements Consumer {
    private final EarningPayerPresenter presenter;

    PayerLoadingStarter(EarningPayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object disposable) throws Exception {
        presenter.showLoading();
    }

}
