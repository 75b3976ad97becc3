/*
 * Runs when the first-page request completes or fails, possibly off the main thread, and so posts
 * RefreshDoneRunnable to the UI thread.
 */
package com.ixberel.swag.feature.follow;

import io.reactivex.functions.Action;

final class StopLoadingAction implements Action {
    private final FollowListActivity activity;

    @Override
    public final void run() {
        activity.runOnUiThread(new RefreshDoneRunnable(activity));
    }

    StopLoadingAction(FollowListActivity activity) {
        this.activity = activity;
    }
}
