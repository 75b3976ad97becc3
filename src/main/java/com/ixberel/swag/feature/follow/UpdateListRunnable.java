/*
 * Appends a parsed next page to the follow list adapter on the UI thread, then calls
 * configureLoadMore so that paging follows the newly stored nextPageUrl.
 */
package com.ixberel.swag.feature.follow;

import java.util.List;

final class UpdateListRunnable implements Runnable {
    private final FollowListActivity activity;
    private final List users;

    @Override
    public final void run() {
        FollowListActivity activity = this.activity;
        List list = this.users;

        // If the adapter, its items list or the parsed list is null, nothing changes and
        // configureLoadMore is not called.
        if (activity.adapter != null && activity.adapter.getItems() != null && list != null) {
            activity.adapter.appendItems(list);
            activity.adapter.notifyDataSetChanged();
            activity.configureLoadMore();
        }
    }

    UpdateListRunnable(FollowListActivity activity, List list) {
        this.activity = activity;
        this.users = list;
    }
}
