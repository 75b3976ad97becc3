/*
 * Opens message detail for a tapped search result, passing the search adapter's whole list, the
 * tapped position and the inbox source. Nothing happens while the fragment has no search adapter.
 */
package com.ixberel.swag.feature.inbox.feed;

import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.utils.IntentNavigator;

final class FeedInboxItemClickListener implements BaseAdapter.OnItemClickListener {
  private final FeedFragment fragment;

  @Override
  public final void onItemClick(int position) {
    if (fragment.searchAdapter != null) {
      IntentNavigator.openMessageDetail(fragment.context, fragment.searchAdapter.getItems(), position, Message.Source.INBOX);
    }
  }

  FeedInboxItemClickListener(FeedFragment fragment) {
    this.fragment = fragment;
  }
}
