/*
 * Error handler for the sign-up stream: an ApiRequestException, the type SignUpResponseConsumer
 * throws for an unsuccessful response, makes the presenter recompute its status, and any other
 * error has its message shown as a toast.
 */
package com.ixberel.swag.feature.flightcheck.username;

import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.functions.Consumer;

final class SignUpErrorConsumer implements Consumer<Throwable> {
    private final UsernameInputPresenter presenter;

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
        if (error instanceof ApiRequestException) {
            presenter.updateStatus();
            return;
        }
        presenter.view.showToastMessage(error.getMessage());
    }

    SignUpErrorConsumer(UsernameInputPresenter usernameInputPresenter) {
        this.presenter = usernameInputPresenter;
    }
}
