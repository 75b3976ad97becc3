/*
 * Runs when a next-page request completes or fails: it hides the bottom progress on the UI thread
 * and clears loadingMore so another page can be requested.
 */
package com.ixberel.swag.feature.follow;

import io.reactivex.functions.Action;

final class LoadCompleteAction implements Action {
    private final FollowListActivity activity;

    @Override
    public final void run() {
        activity.runOnUiThread(new StopRefreshRunnable(activity));
        activity.loadingMore = false;
    }

    LoadCompleteAction(FollowListActivity activity) {
        this.activity = activity;
    }
}
