package com.ixberel.swag.feature.earning.v2.payer;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Passes a later page to the view. Unlike the first page, an empty list does not show the empty
 * view.
 */
final class PayerListConsumer implements Consumer {
    private final EarningPayerPresenter presenter;

    @Override
    public final void accept(Object param) {
        EarningPayerPresenter presenter = this.presenter;
        List data = (List) param;
        presenter.view.showTopPayers(data);
    }

    PayerListConsumer(EarningPayerPresenter presenter) {
        this.presenter = presenter;
    }
}
