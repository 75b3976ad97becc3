package com.ixberel.swag.feature.flightcheck.username;

import io.reactivex.functions.Consumer;

final class StatusOkConsumer implements Consumer {
    private final UsernameInputPresenter presenter;

    @Override
    public final void accept(Object obj) {
        // The emitted value is ignored; any emission marks the username status OK.
        this.presenter.status = UsernameInputPresenter.UsernameStatus.OK;
    }

    StatusOkConsumer(UsernameInputPresenter usernameInputPresenter) {
        this.presenter = usernameInputPresenter;
    }
}
