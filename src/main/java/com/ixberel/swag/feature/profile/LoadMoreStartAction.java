/*
 * Runs when the next-page request is subscribed and calls showEmptyStateIfNeeded, which shows the
 * loading-more indicator while a next-page link exists.
 */
package com.ixberel.swag.feature.profile;

import io.reactivex.functions.Consumer;

final class LoadMoreStartAction implements Consumer<Object> {

    private final UserPostsMessageListPresenter presenter;

    LoadMoreStartAction(final UserPostsMessageListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object ignored) throws Exception {
        presenter.showEmptyStateIfNeeded();
    }

}
