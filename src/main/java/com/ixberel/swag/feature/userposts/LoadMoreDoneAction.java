/*
 * Finishes a load-more request by sending the collected message ids to the view and clearing the
 * presenter's loading-more flag, so scrolling can start the next page.
 */
package com.ixberel.swag.feature.userposts;

import io.reactivex.functions.Action;

import java.util.List;

final class LoadMoreDoneAction implements Action {

    private final UserPostsActivityPresenter presenter;

    private final List messageIds;

    LoadMoreDoneAction(final UserPostsActivityPresenter presenter, final List messageIds) {
        this.presenter = presenter;
        this.messageIds = messageIds;
    }

    @Override public final void run() {
        presenter.view.openMessageDetail(messageIds);

        presenter.loadingMore = false;
    }
}
