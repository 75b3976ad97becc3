/*
 * Success path of a birthday submit: a non-2xx response is thrown as ApiRequestException, which
 * RxJava routes to BirthdayErrorConsumer; a 2xx tells the view the update succeeded.
 */
package com.ixberel.swag.feature.flightcheck.birthday;

import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

final class BirthdaySuccessConsumer implements Consumer<Response> {

    private final BirthdayPresenter presenter;

    BirthdaySuccessConsumer(BirthdayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Response response) {
        if (!response.isSuccessful()) {
            throw new ApiRequestException(response);
        }
        presenter.view.onUpdateSuccess();
    }
}
