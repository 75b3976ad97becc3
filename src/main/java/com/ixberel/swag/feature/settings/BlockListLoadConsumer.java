/*
 * Handles the first block list page. It records the next-page cursor from the response headers,
 * then either creates the adapter and attaches it to the list or appends the users to the existing
 * adapter. It runs on the main thread, as subscribed in loadBlockList.
 */
package com.ixberel.swag.feature.settings;

import com.ixberel.swag.adapter.BlockUserAdapter;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.HttpUtils;

import java.util.List;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

final class BlockListLoadConsumer implements Consumer<Response<List<User>>> {

    private final BlockListActivity activity;

    BlockListLoadConsumer(BlockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Response<List<User>> response) {
        // A response without a body leaves both the cursor and the list unchanged.
        if (response.body() == null) {
            return;
        }
        activity.nextCursor = HttpUtils.getNextLink(response.headers());
        // The adapter is created once; after a refresh it is reused and filled again.
        if (activity.adapter == null) {
            activity.adapter = new BlockUserAdapter(activity, response.body());
            activity.mList.setAdapter(activity.adapter);
        } else {
            activity.adapter.users.addAll(response.body());
            activity.adapter.notifyDataSetChanged();
        }
    }
}
