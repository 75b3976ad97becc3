/*
 * Opens the profile of the user bound to a search row when that row is clicked, using the adapter
 * and the user captured at bind time.
 */
package com.ixberel.swag.feature.explore.search;

import android.view.View;

import com.ixberel.swag.data.api.model.User;

final class UserClickListener implements View.OnClickListener {

    private final SearchActivity.SearchUserAdapter adapter;
    private final User user;

    UserClickListener(SearchActivity.SearchUserAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override public final void onClick(View v) {
        adapter.openUserProfile(user);
    }
}
