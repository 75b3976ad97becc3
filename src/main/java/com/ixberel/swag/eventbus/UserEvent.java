package com.ixberel.swag.eventbus;

import com.ixberel.swag.data.api.model.User;

/**
 * Pairs a User with whether it was just blocked (true) or unblocked (false), fixed at construction.
 */
public final class UserEvent {
    public final User user;
    private final boolean blocked;

    public UserEvent(User user, boolean blocked) {
        this.user = user;
        this.blocked = blocked;
    }
}
