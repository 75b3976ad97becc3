/*
 * Comparator that orders feed view holders by FeedAdapter.sortKey of each holder's sortSource.
 */
package com.ixberel.swag.feature.inbox.feed;

import java.util.Comparator;

final class FeedViewHolderComparator implements Comparator {
  private final FeedAdapter adapter;

  // Orders holders by descending sort key.
  @Override
  public final int compare(Object first, Object second) {
    final FeedAdapter.FeedViewHolder firstHolder = (FeedAdapter.FeedViewHolder) first;
    final FeedAdapter.FeedViewHolder secondHolder = (FeedAdapter.FeedViewHolder) second;
    final int difference = FeedAdapter.sortKey(firstHolder.sortSource) - FeedAdapter.sortKey(secondHolder.sortSource);
    // Negating flips the order. For example, keys 5 and 2 give a difference of 3, which is
    // returned as -3, so the holder with key 5 sorts first.
    return -difference;
  }

  FeedViewHolderComparator(FeedAdapter adapter) {
    this.adapter = adapter;
  }
}
