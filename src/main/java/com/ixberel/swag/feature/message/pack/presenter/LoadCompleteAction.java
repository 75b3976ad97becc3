/*
 * Runs when a polling fetch completes or fails, and shows the empty state if the view still has no
 * adapter.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import io.reactivex.functions.Action;

final class LoadCompleteAction implements Action {

    private final MessagePackPresenterImpl presenter;

    LoadCompleteAction(MessagePackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (this.presenter.view.getAdapter() == null) {
            this.presenter.view.showEmptyState();
        }
    }
}
