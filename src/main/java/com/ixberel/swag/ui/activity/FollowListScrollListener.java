/*
 * Installed by setupLoadMore while a next page exists. It writes isAtBottom and isLoading on the
 * activity, and those flags together with nextPageUrl decide whether loadNextPage runs.
 */
package com.ixberel.swag.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Tracks whether the last item is visible and loads the next page once scrolling stops there.
 */
final class FollowListScrollListener extends RecyclerView.OnScrollListener {
    final FollowListActivity activity;

    FollowListScrollListener(FollowListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pastItems = layoutManager.findFirstVisibleItemPosition();
        int visibleItems = layoutManager.getChildCount();
        int totalItems = layoutManager.getItemCount();
        // Example: first visible position 10, 5 children on screen and 15 items gives 10 + 5 ==
        // 15, so the last item counts as visible. A partly shown row is still a child, so a partly
        // visible last row also counts.
        activity.isAtBottom = pastItems + visibleItems == totalItems;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Requiring the idle state means a fling past the end starts a load only after it stops.
        // isLoading blocks a second load until FollowListLoadMoreAction clears it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.isAtBottom && !activity.isLoading && activity.nextPageUrl != null && !activity.nextPageUrl.isEmpty()) {
            activity.mList.c();
            // Set before the request starts, so a second idle event can't start another load
            // meanwhile.
            activity.isLoading = true;
            FollowListActivity.loadNextPage(activity);
        }
    }
}
