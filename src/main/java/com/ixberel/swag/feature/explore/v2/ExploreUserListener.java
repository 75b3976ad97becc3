/*
 * Receives follow changes and user selections, the latter together with the category's user list.
 */
package com.ixberel.swag.feature.explore.v2;

import com.ixberel.swag.data.api.model.User;

import java.util.List;

public interface ExploreUserListener {
    void onFollowChanged(User user, boolean followed);

    void onUserSelected(List<User> users, String category, User user);
}
