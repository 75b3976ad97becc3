/*
 * Stores each User it receives through the static Repository.setCurrentUser, letting an RxJava
 * chain record the current user as a side step.
 */
package com.ixberel.swag.data;

import com.ixberel.swag.data.api.model.User;

import io.reactivex.functions.Consumer;

final class UserCacheConsumer implements Consumer<User> {

    private final Repository repository;

    UserCacheConsumer(Repository repository) {
        this.repository = repository;
    }

    @Override
    public final void accept(User user) {
        Repository.setCurrentUser(user);
    }
}
