/*
 * Receives each next page parsed by PayerTopPayerMapper in reset and passes the list straight to
 * the view.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import java.util.List;

import io.reactivex.functions.Consumer;

final class PayerListConsumer implements Consumer<List> {
    private final EarningPayerPresenter presenter;

    @Override
    public final void accept(List data) {
        presenter.view.showTopPayers(data);
    }

    PayerListConsumer(EarningPayerPresenter presenter) {
        this.presenter = presenter;
    }
}
