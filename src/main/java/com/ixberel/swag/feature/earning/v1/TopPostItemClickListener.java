/*
 * Opens message detail for a tapped top-post row. It passes the adapter's message list, the row's
 * adapter position and Message.Source.STATS_TOP_POSTS to IntentNavigator.
 */
package com.ixberel.swag.feature.earning.v1;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.utils.IntentNavigator;

final class TopPostItemClickListener implements View.OnClickListener {

    private final TopPostFragment.TopPostAdapter adapter;
    private final RecyclerView.ViewHolder viewHolder;

    TopPostItemClickListener(
        TopPostFragment.TopPostAdapter adapter,
        RecyclerView.ViewHolder viewHolder
    ) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time; while the adapter has pending updates,
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1), and that value is passed on
        // unchanged.
        IntentNavigator.openMessageDetail(
            adapter.context,
            adapter.messages,
            viewHolder.getAdapterPosition(),
            Message.Source.STATS_TOP_POSTS
        );
    }

}
