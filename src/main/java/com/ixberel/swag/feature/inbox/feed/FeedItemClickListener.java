/*
 * Opens message detail for a tapped feed row with the adapter's full feed list, the holder's
 * adapter position read at click time, and the feed source.
 */
package com.ixberel.swag.feature.inbox.feed;

import android.view.View;

import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.utils.IntentNavigator;

final class FeedItemClickListener implements View.OnClickListener {
  private final FeedAdapter.FeedViewHolder holder;

  @Override
  public final void onClick(View view) {
    IntentNavigator.openMessageDetail(holder.adapter.context, holder.adapter.feeds, this.holder.getAdapterPosition(), Message.Source.FEED);
  }

  FeedItemClickListener(FeedAdapter.FeedViewHolder holder) {
    this.holder = holder;
  }
}
