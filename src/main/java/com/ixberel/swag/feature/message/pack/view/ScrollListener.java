/*
 * Loads the next page of packs when the user scrolls down near the end of the fragment's list,
 * unless a load is already running.
 */
package com.ixberel.swag.feature.message.pack.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

final class ScrollListener extends RecyclerView.OnScrollListener {
    final MessagePacksFragment fragment;
    final LinearLayoutManager layoutManager;

    ScrollListener(MessagePacksFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        boolean shouldLoadMore;
        if (totalItemCount > 0) {
            // prefetch distance of the fragment
            lastVisible += 3;
            // With 20 items, last visible position 17 gives 20, which is not past 20, so no load.
            // Position 18 gives 21 and triggers a load when dy is positive.
            boolean nearEnd = lastVisible > totalItemCount;
            if (nearEnd && dy > 0) {
                shouldLoadMore = true;
            } else {
                shouldLoadMore = false;
            }
        } else {
            shouldLoadMore = false;
        }

        // The flag is recomputed on every scroll, and a load starts only while loading is false.
        // Its disposable joins the fragment's disposables.
        fragment.loadingMore = shouldLoadMore;
        if (fragment.loadingMore && !fragment.loading) {
            fragment.getDisposables().add(fragment.presenter.loadPacks());
        }

    }
}
