package com.ixberel.swag.feature.inbox.feed;

final class FeedPlayerListener implements com.google.android.exoplayer2.ui.PlaybackControlView.VisibilityListener {
  private final FeedAdapter.FeedViewHolder holder;

  @Override
  public final void onVisibilityChange(int visibility) {
    // The feed plays without controls: a controller that shows is hidden again. A holder without
    // a player view skips the call instead of throwing.
    if (holder.mPlayerView != null) {
      holder.mPlayerView.hideController();
    }

  }

  FeedPlayerListener(FeedAdapter.FeedViewHolder holder) {
    this.holder = holder;
  }
}
