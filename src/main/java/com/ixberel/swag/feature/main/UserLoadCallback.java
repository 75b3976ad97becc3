/*
 * Stores each fetched user with repository.setCurrentUser for loadUserIfNeeded. Completion and
 * failure have no effect, so a failed fetch changes nothing and reports nothing.
 */
package com.ixberel.swag.feature.main;

import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.observer.CallbackObserver;

final class UserLoadCallback extends CallbackObserver<User> {

    final MainPresenter presenter;

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onItem(User user) {
        presenter.repository.setCurrentUser(user);
    }

    @Override
    public final void onFailure(Throwable e) {
    }

    UserLoadCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
