/*
 * Marks the presenter as loading and shows the loading indicator; loadNextPage runs it on
 * subscription, ignoring the value it is passed.
 */
package com.ixberel.swag.feature.inbox.group.main;

import io.reactivex.functions.Consumer;

final class LoadingStartConsumer implements Consumer<Object> {
    private final GroupInboxPresenter presenter;

    LoadingStartConsumer(GroupInboxPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        presenter.loading = true;
        presenter.view.setLoadingIndicator(true);
    }
}
