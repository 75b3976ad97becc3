/*
 * Stores the promoted user's profile in presenter.user, where getUser exposes it. Errors and
 * completion are ignored, and CoverGirlCheckAction shows the cover girl regardless.
 */
package com.ixberel.swag.feature.main;

import com.ixberel.swag.data.api.model.User;

final class PromoLinkUserObserver extends io.reactivex.observers.DefaultObserver<User> {

    final PromoLinkCallback callback;

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(User user) {
        callback.presenter.user = user;
    }

    PromoLinkUserObserver(PromoLinkCallback callback) {
        this.callback = callback;
    }
}
