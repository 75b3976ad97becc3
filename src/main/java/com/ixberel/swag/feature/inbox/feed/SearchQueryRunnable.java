package com.ixberel.swag.feature.inbox.feed;

final class SearchQueryRunnable implements Runnable {
  private final FeedFragment$8$1 parent;
  private final String query;

  @Override
  public final void run() {
    // Passes the query captured when this was created, not the current input text.
    FeedFragment.handleSearchQuery(parent.outer.fragment, query);
  }

  SearchQueryRunnable(FeedFragment$8$1 parent, String query) {
    this.parent = parent;
    this.query = query;
  }
}
