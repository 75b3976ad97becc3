/*
 * Runs when a search request completes: hides the progress, shows the result list and sets up
 * paging from the stored next link.
 */
package com.ixberel.swag.feature.explore.search;

import io.reactivex.functions.Action;

final class SearchCompleteAction implements Action {

    private final SearchActivity activity;

    SearchCompleteAction(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final SearchActivity activity = this.activity;
        activity.mListSearch.hideProgress();
        activity.mListSearch.showRecycler();
        activity.setupLoadMoreScroll();
    }
}
