/*
 * Click handler for a feed row's upvote control. Each click asks the row's holder to cast an
 * upvote on the feed item fixed at construction.
 */
package com.ixberel.swag.feature.inbox.feed;

import android.view.View;

import com.ixberel.swag.data.api.model.Feed;
import com.ixberel.swag.data.api.model.Message;

final class UpvoteClickListener implements View.OnClickListener {
  private final FeedAdapter.FeedViewHolder holder;
  private final Feed feed;

  @Override
  public final void onClick(View view) {
    this.holder.vote(this.feed, Message.UPVOTE.intValue());
  }

  UpvoteClickListener(FeedAdapter.FeedViewHolder holder, Feed feed) {
    this.holder = holder;
    this.feed = feed;
  }
}
