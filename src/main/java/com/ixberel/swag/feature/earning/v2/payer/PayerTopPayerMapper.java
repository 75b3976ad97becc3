/*
 * Used by reset's flatMap on the io thread: casts the raw OkHttp response and has the presenter's
 * parseList read it as a list of TopPayer items.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import com.ixberel.swag.data.api.model.stats.TopPayer;

import io.reactivex.functions.Function;
import okhttp3.Response;

final class PayerTopPayerMapper implements Function {
    private final EarningPayerPresenter presenter;

    @Override
    public final Object apply(Object response) {
        return presenter.parseList((Response) response, TopPayer.class);
    }

    PayerTopPayerMapper(EarningPayerPresenter presenter) {
        this.presenter = presenter;
    }

}
