/*
 * Opens a user from a tap on the username. It passes the holder's adapter items, that adapter's
 * category and the bound user to onUserSelected, as CoverClickListener does for the cover image.
 */
package com.ixberel.swag.feature.explore.v2;

import android.view.View;

import com.ixberel.swag.data.api.model.User;

final class UsernameClickListener implements View.OnClickListener {
    private final ExploreUserHorizontalAdapter.ViewHolder holder;
    private final User user;

    UsernameClickListener(ExploreUserHorizontalAdapter.ViewHolder holder, User user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        holder.adapter.listener.onUserSelected(holder.adapter.items, holder.adapter.category, user);
    }
}
