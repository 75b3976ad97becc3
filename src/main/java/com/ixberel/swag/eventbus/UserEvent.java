package com.ixberel.swag.eventbus;

import com.ixberel.swag.data.api.model.User;

/**
 * Pairs a User with a boolean flag that is fixed at construction.
 */
public final class UserEvent {
    public final User user;
    private final boolean flag;

    public UserEvent(User user, boolean flag) {
        this.user = user;
        this.flag = flag;
    }
}
