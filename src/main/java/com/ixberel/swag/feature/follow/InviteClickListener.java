/*
 * Opens InviteFriendActivity from the follow list when clicked; EmptyViewAction attaches it to the
 * welcome button of the empty followers view.
 */
package com.ixberel.swag.feature.follow;

import android.content.Intent;
import android.view.View;

import com.ixberel.swag.feature.settings.InviteFriendActivity;

final class InviteClickListener implements View.OnClickListener {
    private final FollowListActivity activity;

    InviteClickListener(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, InviteFriendActivity.class));
    }
}
