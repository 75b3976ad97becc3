/*
 * Gson type token that captures List<User>, so FollowListNextPageSubscriber can deserialize a page
 * of users.
 */
package com.ixberel.swag.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.data.api.model.User;

import java.util.List;

final class FollowListUserListType extends TypeToken<List<User>> {
    final FollowListNextPageSubscriber subscriber;

    FollowListUserListType(FollowListNextPageSubscriber subscriber) {
        super();
        this.subscriber = subscriber;
    }
}
