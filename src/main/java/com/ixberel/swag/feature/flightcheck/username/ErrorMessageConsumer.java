package com.ixberel.swag.feature.flightcheck.username;

import io.reactivex.functions.Consumer;

final class ErrorMessageConsumer implements Consumer {
    private final UsernameInputPresenter presenter;

    @Override
    public final void accept(Object obj) {
        UsernameInputPresenter presenter = this.presenter;
        Throwable th = (Throwable) obj;
        th.printStackTrace();
        // Unlike SignUpErrorConsumer, every throwable goes straight to the view; getMessage can be
        // null.
        presenter.view.showToastMessage(th.getMessage());
    }

    ErrorMessageConsumer(UsernameInputPresenter usernameInputPresenter) {
        this.presenter = usernameInputPresenter;
    }
}
