/*
 * Rx action attached to a next-page request. It posts mList.d() to the UI thread and clears
 * isLoading, so FollowListScrollListener may start the next page.
 */
package com.ixberel.swag.ui.activity;

import rx.functions.Action0;

final class FollowListLoadMoreAction implements Action0 {
    final FollowListActivity activity;

    FollowListLoadMoreAction(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.mList.d();
            }
        });
        activity.isLoading = false;
    }
}
