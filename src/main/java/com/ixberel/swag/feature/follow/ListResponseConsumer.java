/*
 * Applies a first-page response to FollowListActivity: it stores the next-page link from the
 * headers, then either creates the adapter on first use or replaces the adapter's items with the
 * new body.
 */
package com.ixberel.swag.feature.follow;

import com.ixberel.swag.adapter.UserListAdapter;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.Response;

final class ListResponseConsumer implements Consumer<Response> {
    private final FollowListActivity activity;

    @Override
    public final void accept(Response response) {
        FollowListActivity followListActivity = activity;
        followListActivity.nextPageUrl = HttpUtils.getNextLink(response.headers());
        // The first response creates and attaches the adapter; later responses, from refresh or
        // search, clear and refill the existing adapter and must notify the list of the change
        // themselves.
        if (followListActivity.adapter == null) {
            followListActivity.adapter = new UserListAdapter(followListActivity, (List) response.body());
            followListActivity.mList.setAdapter(followListActivity.adapter);
            return;
        }
        followListActivity.adapter.clearItems();
        followListActivity.adapter.appendItems((List) response.body());
        followListActivity.adapter.notifyDataSetChanged();
    }

    ListResponseConsumer(FollowListActivity activity) {
        this.activity = activity;
    }
}
