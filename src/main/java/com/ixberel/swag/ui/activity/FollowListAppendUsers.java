/*
 * Runs on the UI thread to append one parsed page to the adapter's list, refresh the list and
 * re-arm paging through setupLoadMore. It does nothing when the adapter, its list or the page is
 * null, and paging then stays as it was.
 */
package com.ixberel.swag.ui.activity;

import java.util.List;

final class FollowListAppendUsers implements Runnable {
    final FollowListNextPageSubscriber subscriber;
    final List users;

    FollowListAppendUsers(FollowListNextPageSubscriber subscriber, List list) {
        this.subscriber = subscriber;
        this.users = list;
    }

    @Override
    public void run() {
        if (subscriber.activity.adapter != null && subscriber.activity.adapter.getUsers() != null && this.users != null) {
            subscriber.activity.adapter.getUsers().addAll(this.users);
            subscriber.activity.adapter.notifyDataSetChanged();
            FollowListActivity.setupLoadMore(subscriber.activity);
        }
    }
}
