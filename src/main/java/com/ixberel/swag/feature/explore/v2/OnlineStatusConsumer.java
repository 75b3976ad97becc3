/*
 * Receives the result of one row's online lookup, stores it on the user and shows the online label
 * only when the user is online, hiding it otherwise.
 */
package com.ixberel.swag.feature.explore.v2;

import android.view.View;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.functions.Consumer;

final class OnlineStatusConsumer implements Consumer<Boolean> {
    private final ExploreUserHorizontalAdapter.ViewHolder holder;
    private final User user;

    OnlineStatusConsumer(ExploreUserHorizontalAdapter.ViewHolder holder, User user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public final void accept(Boolean isOnline) {
        user.setOnline(isOnline);
        holder.mTextOnline.setVisibility(isOnline ? View.VISIBLE : View.GONE);
    }
}
