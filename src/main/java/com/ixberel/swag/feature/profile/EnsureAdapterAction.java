/*
 * Runs when the first-page load terminates and makes sure the list view has an adapter: if none is
 * set it builds one from the presenter's current messages, and it leaves an existing adapter
 * alone.
 */
package com.ixberel.swag.feature.profile;

import io.reactivex.functions.Action;

final class EnsureAdapterAction implements Action {

    private final UserPostsMessageListPresenter presenter;

    @Override
    public final void run() {
        if (presenter.view.getAdapter() == null) {
            presenter.view.setAdapter(presenter.createAdapter());
        }
    }

    EnsureAdapterAction(final UserPostsMessageListPresenter presenter) {
        this.presenter = presenter;
    }

}
