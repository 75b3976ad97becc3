package com.ixberel.swag.feature.inbox.group.main;

import io.reactivex.functions.Action;

/**
 * Stops the view's refresh spinner when the repository runs it, as loadMessages' request ends.
 */
final class LoadMoreAction implements Action {
    private final GroupInboxPresenter presenter;

    LoadMoreAction(GroupInboxPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.stopRefreshing();
    }
}
