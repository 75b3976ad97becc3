/*
 * Receives the user fetched on a forced refresh and stores it as Repository's current user. It
 * then has the presenter display the balance read back from Repository.
 */
package com.ixberel.swag.widget.currentpoint;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.functions.Consumer;

final class PointsUpdateConsumer implements Consumer<User> {

    private final CurrentPointPresenterImpl presenter;

    PointsUpdateConsumer(CurrentPointPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(User user) {
        Repository.setCurrentUser(user);
        presenter.showPoints(Repository.getCurrentUser());
    }
}
