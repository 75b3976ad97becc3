/*
 * Runs when the follow-list stream completes. On the followers list with no items it shows the
 * empty view and wires the view's welcome button to open the invite screen; otherwise it hides the
 * empty view; in either case it then sets up paging.
 */
package com.ixberel.swag.feature.follow;

import android.view.View;
import android.widget.Button;

import com.ixberel.swag.R;

import io.reactivex.functions.Action;

final class EmptyViewAction implements Action {
    private final FollowListActivity activity;

    @Override
    public final void run() {
        FollowListActivity activity = this.activity;
        View emptyView = activity.mList.getEmptyView();

        if (activity.followType.equals("followers") && activity.adapter.getItems().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);

            Button inviteButton = (Button) emptyView.findViewById(R.id.button_welcome_message);
            inviteButton.setOnClickListener(new InviteClickListener(activity));
        } else {
            emptyView.setVisibility(View.GONE);
        }

        activity.configureLoadMore();
    }

    EmptyViewAction(FollowListActivity activity) {
        this.activity = activity;
    }
}
