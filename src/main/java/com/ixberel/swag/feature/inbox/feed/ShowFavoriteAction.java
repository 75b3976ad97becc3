/*
 * Rx action that, when run, makes the holder's favorite button visible. Because it touches a view,
 * it must run on the main thread.
 */
package com.ixberel.swag.feature.inbox.feed;

import android.view.View;

final class ShowFavoriteAction implements io.reactivex.functions.Action {
  private final FeedAdapter.FeedViewHolder holder;

  @Override
  public final void run() {
    holder.mImageButtonFavorite.setVisibility(View.VISIBLE);
  }

  ShowFavoriteAction(FeedAdapter.FeedViewHolder holder) {
    this.holder = holder;
  }
}
