/*
 * Serves as the subscribe hook of loadNextPage; it ignores its argument and calls showContent,
 * which shows the load-more indicator while a next link exists.
 */
package com.ixberel.swag.feature.profile.collection.messagepack;

import io.reactivex.functions.Consumer;

final class LoadCompleteConsumer implements Consumer<Object> {
    private final PurchasedPackFragment presenter;

    LoadCompleteConsumer(PurchasedPackFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object ignored) throws Exception {
        this.presenter.showContent();
    }
}
