package com.ixberel.swag.feature.flightcheck.birthday;

import io.reactivex.functions.Consumer;

final class BirthdayErrorConsumer implements Consumer {

    private final BirthdayPresenter presenter;

    BirthdayErrorConsumer(BirthdayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) {
        BirthdayPresenter presenter = this.presenter;
        ((Throwable) o).printStackTrace();
        // Stops the spinner, then shows the retry toast. The button keeps its state, so the user
        // can submit again.
        presenter.view.hideProgress();
        presenter.view.showNetworkError();
    }
}
