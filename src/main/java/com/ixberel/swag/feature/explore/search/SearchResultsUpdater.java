/*
 * Appends a parsed page of users to the search list on the UI thread, refreshes the list and
 * reinstalls paging from the latest next link, or removes paging when there is none.
 */
package com.ixberel.swag.feature.explore.search;

import java.util.List;

final class SearchResultsUpdater implements Runnable {

    private final SearchActivity activity;
    private final List results;

    SearchResultsUpdater(SearchActivity activity, List results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void run() {
        final SearchActivity activity = this.activity;
        final List results = this.results;

        activity.searchAdapter.appendItems(results);
        activity.searchAdapter.notifyDataSetChanged();
        activity.setupLoadMoreScroll();
    }
}
