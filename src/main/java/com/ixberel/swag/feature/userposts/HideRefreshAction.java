/*
 * Stops the pull-to-refresh indicator once a post load ends, whether it succeeded or failed.
 */
package com.ixberel.swag.feature.userposts;

import io.reactivex.functions.Action;

final class HideRefreshAction implements Action {

    private final UserPostsActivityPresenter presenter;

    HideRefreshAction(final UserPostsActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public final void run() {
        presenter.view.hideRefresh();
    }
}
