/*
 * Pairs a User with a boolean flag, both final; the flag is readable directly or through getFlag.
 */
package com.ixberel.swag.eventbus;

import com.ixberel.swag.data.api.model.User;

public final class UserFlagEvent {
    public final User user;
    public final boolean flag;

    public UserFlagEvent(User user, boolean flag) {
        this.user = user;
        this.flag = flag;
    }

    public final boolean getFlag() {
        return this.flag;
    }

}
