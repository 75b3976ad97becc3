package com.ixberel.swag.feature.flightcheck.username;

import io.reactivex.functions.Consumer;

final class StatusOkConsumer implements Consumer<Throwable> {
    private final UsernameInputPresenter presenter;

    @Override
    public final void accept(Throwable error) {
        // The error itself is ignored; any error marks the username status OK.
        this.presenter.status = UsernameInputPresenter.UsernameStatus.OK;
    }

    StatusOkConsumer(UsernameInputPresenter usernameInputPresenter) {
        this.presenter = usernameInputPresenter;
    }
}
