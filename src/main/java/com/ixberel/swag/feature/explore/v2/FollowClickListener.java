/*
 * Click handler for the follow button of an explore user row. For a user not yet followed, it
 * shows the followed icon at once and calls onFollowChanged with true, without changing the user's
 * own flag. For a user already followed, a click does nothing.
 */
package com.ixberel.swag.feature.explore.v2;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.User;

final class FollowClickListener implements View.OnClickListener {
    private final ExploreUserHorizontalAdapter.ViewHolder holder;
    private final User user;

    FollowClickListener(ExploreUserHorizontalAdapter.ViewHolder holder, User user) {
        this.holder = holder;
        this.user = user;
    }

    // Only a user that is not followed yet can be followed from here.
    @Override
    public final void onClick(View v) {
        if (!user.isFollowing()) {
            if (user.isFollowing()) {
                holder.mButtonFollow.setImageDrawable(ContextCompat.getDrawable(holder.adapter.context, R.drawable.explore_follow));
            } else {
                holder.mButtonFollow.setImageDrawable(ContextCompat.getDrawable(holder.adapter.context, R.drawable.explore_followed));
            }
            holder.adapter.listener.onFollowChanged(user, !user.isFollowing());
        }
    }
}
