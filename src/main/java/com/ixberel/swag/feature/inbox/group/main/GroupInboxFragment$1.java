package com.ixberel.swag.feature.inbox.group.main;

import com.ixberel.swag.widget.DebounceEditText;

final class GroupInboxFragment$1 implements DebounceEditText.TextCallbacks {
  final GroupInboxFragment fragment;

  @Override
  public final void onTextDebounced(String text) {
    // Debounced text updates the pending query while typing. Committed text runs the actual
    // search.
    this.fragment.presenter.onSearchQueryChanged(text);
  }

  @Override
  public final void onTextCommitted(String text) {
    this.fragment.presenter.search(text);
  }

  GroupInboxFragment$1(GroupInboxFragment fragment) {
    this.fragment = fragment;
  }
}
