/*
 * Error path of a birthday submit: prints the stack trace, hides the button spinner and shows the
 * network-error toast through the view.
 */
package com.ixberel.swag.feature.flightcheck.birthday;

import io.reactivex.functions.Consumer;

final class BirthdayErrorConsumer implements Consumer<Throwable> {

    private final BirthdayPresenter presenter;

    BirthdayErrorConsumer(BirthdayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
        presenter.view.hideProgress();
        presenter.view.showNetworkError();
    }
}
