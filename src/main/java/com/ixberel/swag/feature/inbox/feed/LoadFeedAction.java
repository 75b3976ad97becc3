/*
 * Rx action that, when run, passes the list captured at construction to the static
 * FeedFragment.postLoadedMessageIds.
 */
package com.ixberel.swag.feature.inbox.feed;

import java.util.List;

final class LoadFeedAction implements io.reactivex.functions.Action {
  private final FeedFragment fragment;
  private final List list;

  @Override
  public final void run() {
    FeedFragment.postLoadedMessageIds(list);
  }

  LoadFeedAction(FeedFragment fragment, List list) {
    this.fragment = fragment;
    this.list = list;
  }
}
