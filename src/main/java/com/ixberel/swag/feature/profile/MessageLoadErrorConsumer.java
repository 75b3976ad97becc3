/*
 * Error handler for the first-page load: shows a toast in the view's context with the error's
 * localized message, which may be null for an error created without one.
 */
package com.ixberel.swag.feature.profile;

import com.ixberel.swag.utils.ToastUtils;

import io.reactivex.functions.Consumer;

final class MessageLoadErrorConsumer implements Consumer<Throwable> {

    private final UserPostsMessageListPresenter presenter;

    @Override
    public final void accept(Throwable e) {
        ToastUtils.show(presenter.view.getContext(), e.getLocalizedMessage());
    }

    MessageLoadErrorConsumer(final UserPostsMessageListPresenter presenter) {
        this.presenter = presenter;
    }

}
