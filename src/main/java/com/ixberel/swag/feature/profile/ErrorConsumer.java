/*
 * Reacts to any error from a stream by asking the presenter's view to show its empty state; the
 * error itself is discarded.
 */
package com.ixberel.swag.feature.profile;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer<Throwable> {

    private final ProfilePresenterImpl presenter;

    @Override
    public final void accept(Throwable ignored) {
        presenter.view.showEmptyState();
    }

    ErrorConsumer(ProfilePresenterImpl presenter) {
        this.presenter = presenter;
    }
}
