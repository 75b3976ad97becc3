package com.ixberel.swag.feature.flightcheck.username;

import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.functions.Consumer;

final class SignUpErrorConsumer implements Consumer {
    private final UsernameInputPresenter presenter;

    @Override
    public final void accept(Object obj) {
        UsernameInputPresenter presenter = this.presenter;
        Throwable th = (Throwable) obj;
        th.printStackTrace();
        // API failures go to onRequestFailed; any other throwable shows its raw message, which may
        // be null.
        if (th instanceof ApiRequestException) {
            presenter.updateStatus();
            return;
        }
        presenter.view.showToastMessage(th.getMessage());
    }

    SignUpErrorConsumer(UsernameInputPresenter usernameInputPresenter) {
        this.presenter = usernameInputPresenter;
    }
}
