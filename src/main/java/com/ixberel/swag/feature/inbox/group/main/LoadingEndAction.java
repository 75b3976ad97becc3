/*
 * Clears the presenter's loading flag and hides the loading indicator; loadNextPage runs it when
 * its request completes or fails.
 */
package com.ixberel.swag.feature.inbox.group.main;

import io.reactivex.functions.Action;

final class LoadingEndAction implements Action {
    private final GroupInboxPresenter presenter;

    LoadingEndAction(GroupInboxPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.loading = false;
        presenter.view.setLoadingIndicator(false);
    }
}
