/*
 * Serves as onNext of the START refresh: each emitted user becomes the repository's current user,
 * which StartGameAction then reads.
 */
package com.ixberel.swag.feature.game.lottery;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.functions.Consumer;

final class UserConsumer implements Consumer<User> {
    private final Repository repository;


    UserConsumer(Repository repository) {
        this.repository = repository;
    }

    @Override
    public final void accept(User user) {
        Repository.setCurrentUser(user);
    }
}
