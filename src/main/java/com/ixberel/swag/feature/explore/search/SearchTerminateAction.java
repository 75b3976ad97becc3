/*
 * Runs when a page request ends either way: hides the load-more spinner and clears isLoadingMore
 * so that the next scroll can load again.
 */
package com.ixberel.swag.feature.explore.search;

import io.reactivex.functions.Action;

final class SearchTerminateAction implements Action {

    private final SearchActivity activity;

    SearchTerminateAction(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final SearchActivity activity = this.activity;
        activity.mListSearch.hideMoreProgress();
        activity.isLoadingMore = false;
    }
}
