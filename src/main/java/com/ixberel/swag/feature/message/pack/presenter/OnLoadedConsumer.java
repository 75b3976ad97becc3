/*
 * Empties the cart when loadPackDetails subscribes, before any pack state is re-read, so packs
 * without a loaded state resolve against an empty cart.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import io.reactivex.functions.Consumer;

final class OnLoadedConsumer implements Consumer<Object> {

    private final MessagePackPresenterImpl presenter;

    OnLoadedConsumer(MessagePackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object ignored) {
        this.presenter.listPresenter.clearCart();
    }
}
