package com.ixberel.swag.feature.inbox.group.main;

import io.reactivex.functions.Action;

/**
 * Shows the view's loading state when the repository runs it during loadMessages.
 */
final class LoadMoreAction implements Action {
    private final GroupInboxPresenter presenter;

    LoadMoreAction(GroupInboxPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.showLoading();
    }
}
