package com.ixberel.swag.feature.inbox.group.main;

import android.support.v7.widget.RecyclerView;

import com.orhanobut.logger.Logger;

final class GroupInboxFragment$3 extends RecyclerView.OnScrollListener {
  final GroupInboxFragment fragment;

  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    if (newState == 0) {
      // Relies on the atBottom value set by onScrolled below.
      if (this.fragment.atBottom && !this.fragment.presenter.isLoading()) {
        this.fragment.presenter.loadNextSearchPage();
      }

      int firstVisible = this.fragment.searchLayoutManager.findFirstVisibleItemPosition();
      int childCount = this.fragment.searchLayoutManager.getChildCount();
      // If the end of the list is visible while a load is still running, the progress row is
      // shown.
      if (firstVisible + childCount >= this.fragment.searchLayoutManager.getItemCount() && this.fragment.presenter.isLoading()) {
        Logger.d("Show search load more progress");
        this.fragment.setSearchLoading(true);
      }
    }

  }

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    int lastVisible = this.fragment.searchLayoutManager.findLastVisibleItemPosition();
    int itemCount = this.fragment.searchLayoutManager.getItemCount();
    GroupInboxFragment target;
    // Counts as bottom five rows early. With 50 items, a last visible position of 46 to 49
    // qualifies, so the next page starts loading before the end.
    if (lastVisible > itemCount - 5) {
      target = this.fragment;
      boolean scrollingDown;
      // Only a downward scroll keeps the flag set. An upward or zero dy clears it.
      if (dy > 0) {
        scrollingDown = true;
      } else {
        scrollingDown = false;
      }

      target.atBottom = scrollingDown;
    } else {
      target = this.fragment;
      target.atBottom = false;
    }

  }

  GroupInboxFragment$3(GroupInboxFragment fragment) {
    this.fragment = fragment;
  }
}
