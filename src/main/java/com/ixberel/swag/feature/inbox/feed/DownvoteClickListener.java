/*
 * Click handler for a feed row's downvote control. Each click asks the row's holder to cast a
 * downvote on the feed item fixed at construction.
 */
package com.ixberel.swag.feature.inbox.feed;

import android.view.View;

import com.ixberel.swag.data.api.model.Feed;
import com.ixberel.swag.data.api.model.Message;

final class DownvoteClickListener implements View.OnClickListener {
  private final FeedAdapter.FeedViewHolder holder;
  private final Feed feed;

  @Override
  public final void onClick(View view) {
    this.holder.vote(this.feed, Message.DOWNVOTE.intValue());
  }

  DownvoteClickListener(FeedAdapter.FeedViewHolder holder, Feed feed) {
    this.holder = holder;
    this.feed = feed;
  }
}
