/*
 * On a swipe-to-refresh gesture, passes the activity that withActivity supplies to loadRequested,
 * which reloads the feed.
 */
package com.ixberel.swag.feature.inbox.feed;

import android.support.v4.widget.SwipeRefreshLayout;

final class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final FeedFragment fragment;

  @Override
  public final void onRefresh() {
    fragment.withActivity(activity -> fragment.loadRequested(activity));
  }

  FeedRefreshListener(FeedFragment fragment) {
    this.fragment = fragment;
  }
}
