/*
 * Starts the follow list screen with followType set to "following" when its view is clicked, using
 * the context of the chat adapter it was built with. It keeps no per-item data, so it behaves the
 * same for any row.
 */
package com.ixberel.swag.adapter;

import android.content.Intent;
import android.view.View;

import com.ixberel.swag.feature.follow.FollowListActivity;

final class FollowListClickListener
        implements View.OnClickListener {
    private final ChatItemAdapter adapter;

    @Override
    public final void onClick(View view) {
        ChatItemAdapter adapter = this.adapter;
        Intent intent = new Intent(adapter.context,
                FollowListActivity.class);
        intent.putExtra("followType",
                "following");
        adapter.context.startActivity(intent);
    }

    FollowListClickListener(ChatItemAdapter adapter) {

        this.adapter = adapter;
    }
}
