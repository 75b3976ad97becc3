/*
 * Hides the list's bottom load-more progress; LoadCompleteAction posts it to the UI thread after
 * each page request.
 */
package com.ixberel.swag.feature.follow;

final class StopRefreshRunnable implements Runnable {
    private final FollowListActivity activity;

    @Override
    public final void run() {
        activity.mList.hideMoreProgress();
    }

    StopRefreshRunnable(FollowListActivity activity) {
        this.activity = activity;
    }
}
