package com.ixberel.swag.feature.explore.v2;

import com.ixberel.swag.data.api.model.User;

import io.reactivex.functions.Consumer;

/**
 * Stores the online flag on the user and shows the online label only when the flag is true.
 */
final class OnlineStatusConsumer implements Consumer {
    private final ExploreUserHorizontalAdapter.ViewHolder holder;
    private final User user;

    OnlineStatusConsumer(ExploreUserHorizontalAdapter.ViewHolder holder, User user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public final void accept(Object it) {
        Boolean isOnline = (Boolean)it;
        user.setOnline(isOnline);
        // 0 is View.VISIBLE and 8 is View.GONE.
        holder.mTextOnline.setVisibility(isOnline ? 0 : 8);
    }
}
