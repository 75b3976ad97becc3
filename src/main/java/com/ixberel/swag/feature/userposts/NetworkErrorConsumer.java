/*
 * Handles any error from the post load stream, including an unsuccessful response rethrown by
 * PostsResponseConsumer, by showing the network error toast.
 */
package com.ixberel.swag.feature.userposts;

import io.reactivex.functions.Consumer;

final class NetworkErrorConsumer implements Consumer<Throwable> {

    private final UserPostsActivityPresenter presenter;

    NetworkErrorConsumer(final UserPostsActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public final void accept(final Throwable error) {
        presenter.view.showNetworkError();
    }
}
