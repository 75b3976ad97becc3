/*
 * Receives the result of the JWT refresh started in MainPresenter.init. Each emitted token is
 * saved, completion starts flight check with loading, and an error shows the auth error and prints
 * the trace.
 */
package com.ixberel.swag.feature.main;

import com.ixberel.swag.data.api.model.AuthResponse;

final class JwtRefreshObserver extends io.reactivex.observers.DisposableObserver<AuthResponse> {

    final MainPresenter presenter;

    @Override
    public final void onError(Throwable e) {
        presenter.view.showAuthError();
        e.printStackTrace();
    }

    @Override
    public final void onComplete() {
        // Flight check starts only after the stream completes, so it always follows the token save
        // in onNext. After an error it is not started here.
        presenter.setFlightCheckLoading(true);
    }

    @Override
    public final void onNext(AuthResponse authResponse) {
        com.orhanobut.logger.Logger.d("Refresh the JWT token");
        presenter.repository.getAuthManager().saveToken(authResponse.getToken());
    }

    JwtRefreshObserver(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
