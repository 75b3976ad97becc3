/*
 * Runs on pull-to-refresh: asks the presenter to reload the newest posts as a REFRESH, so new ones
 * are prepended, and sets the current point view to loading.
 */
package com.ixberel.swag.feature.userposts;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final UserPostsActivity activity;

    RefreshListener(final UserPostsActivity activity) {
        this.activity = activity;
    }

    @Override public final void onRefresh() {
        activity.presenter.loadPosts(UserPostsActivityPresenter.LoadPostsAction.REFRESH);
        activity.presenter.updateCurrentPoint(true);
    }
}
