/*
 * Stores a freshly loaded user in the presenter and works out whether it is the signed-in user.
 * When it is, the repository's current-user record is refreshed with this copy.
 */
package com.ixberel.swag.feature.profile;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.functions.Consumer;

final class UserLoadConsumer implements Consumer<User> {

    private final ProfilePresenterImpl presenter;

    @Override
    public final void accept(User user) {
        presenter.user = user;
        presenter.userId = presenter.user.getUserId();
        // isSelf decides which buttons showFollowState displays and whether a tap on the bio opens
        // editing.
        presenter.isSelf = Repository.isCurrentUser(presenter.userId);
        if (presenter.isSelf) {
            // Only the signed-in user's own profile refreshes the shared current-user record;
            // viewing anyone else leaves it untouched.
            Repository.setCurrentUser(user);
        }
    }

    UserLoadConsumer(ProfilePresenterImpl presenter) {
        this.presenter = presenter;
    }
}
