package com.ixberel.swag.feature.inbox.feed;

final class FeedPlayerListener implements com.google.android.exoplayer2.ui.a_2.d {
  private final FeedAdapter.FeedViewHolder holder;

  @Override
  public final void a() {
    // A holder without a player view skips the call instead of throwing.
    if (holder.mPlayerView != null) {
      holder.mPlayerView.a();
    }

  }

  FeedPlayerListener(FeedAdapter.FeedViewHolder holder) {
    this.holder = holder;
  }
}
