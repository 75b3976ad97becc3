/*
 * Turns the first-page HTTP response into view updates: a successful response with a body is shown
 * as a list, anything else becomes an ApiRequestException.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import com.ixberel.swag.utils.ApiRequestException;

import java.util.List;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

final class PayerResponseConsumer implements Consumer<Response> {
    private final EarningPayerPresenter presenter;

    @Override
    public final void accept(Response response) {
        if (response.isSuccessful() && response.body() != null) {
            List data = (List) response.body();

            // An empty list also shows the empty view, yet is still passed to showTopPayers.
            if (data.isEmpty()) {
                presenter.view.bindEmptyView();
            }

            presenter.view.showTopPayers(data);
        } else {
            presenter.view.showError(new ApiRequestException(response));
        }
    }

    PayerResponseConsumer(EarningPayerPresenter presenter) {
        this.presenter = presenter;
    }
}
