package com.ixberel.swag.feature.inbox.group.main;

import android.support.v7.widget.RecyclerView;

final class GroupInboxFragment$2 extends RecyclerView.OnScrollListener {
  final GroupInboxFragment fragment;

  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    // The next page loads only when scrolling stops (state 0), no load is running, and the last
    // scroll reached the bottom.
    if (newState == 0 && !this.fragment.presenter.isLoading() && this.fragment.atBottom) {
      this.fragment.presenter.loadNextPage();
    }

  }

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    int itemCount = this.fragment.messageLayoutManager.getItemCount();
    int firstVisible = this.fragment.messageLayoutManager.findFirstVisibleItemPosition();
    int childCount = this.fragment.messageLayoutManager.getChildCount();
    // Bottom means the last row is visible while moving down. For example, first 40 plus 10 shown
    // equals 50 items. Scrolling up clears it.
    this.fragment.atBottom = firstVisible + childCount == itemCount && dy > 0;
  }

  GroupInboxFragment$2(GroupInboxFragment fragment) {
    this.fragment = fragment;
  }
}
