/*
 * Runnable that calls searchFeed on the fragment with the query fixed at construction, whenever it
 * is run.
 */
package com.ixberel.swag.feature.inbox.feed;

final class SearchQueryRunnable implements Runnable {
  private final FeedFragment fragment;
  private final String query;

  @Override
  public final void run() {
    fragment.searchFeed(query);
  }

  SearchQueryRunnable(FeedFragment fragment, String query) {
    this.fragment = fragment;
    this.query = query;
  }
}
