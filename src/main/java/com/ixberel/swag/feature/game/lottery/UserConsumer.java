package com.ixberel.swag.feature.game.lottery;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.functions.Consumer;

/**
 * Stores each emitted user as the current user, before StartGameAction runs.
 */
final class UserConsumer implements Consumer {
    private final Repository repository;


    UserConsumer(Repository repository) {
        this.repository = repository;
    }

    @Override
    public final void accept(Object object) {
        User u = (User)object;
        Repository.setCurrentUser(u);
    }
}
