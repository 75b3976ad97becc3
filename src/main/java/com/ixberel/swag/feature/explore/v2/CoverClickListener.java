/*
 * Opens a user from a tap on the cover image. It passes the holder's adapter items, that adapter's
 * category and the bound user to onUserSelected.
 */
package com.ixberel.swag.feature.explore.v2;

import android.view.View;

import com.ixberel.swag.data.api.model.User;

final class CoverClickListener implements View.OnClickListener {
    private final ExploreUserHorizontalAdapter.ViewHolder holder;
    private final User user;

    CoverClickListener(ExploreUserHorizontalAdapter.ViewHolder holder, User user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        holder.adapter.listener.onUserSelected(holder.adapter.items, holder.adapter.category, user);
    }
}
