/*
 * Handles a failed RxJava stream by printing the error's stack trace and passing the error's
 * message, which may be null, to the presenter view's showToastMessage.
 */
package com.ixberel.swag.feature.flightcheck.username;

import io.reactivex.functions.Consumer;

final class ErrorMessageConsumer implements Consumer<Throwable> {
    private final UsernameInputPresenter presenter;

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
        presenter.view.showToastMessage(error.getMessage());
    }

    ErrorMessageConsumer(UsernameInputPresenter usernameInputPresenter) {
        this.presenter = usernameInputPresenter;
    }
}
