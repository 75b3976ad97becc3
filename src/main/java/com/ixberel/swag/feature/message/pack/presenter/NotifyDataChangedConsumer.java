/*
 * Redraws the whole list once loadPackDetails has resolved every pack's state; the list value is
 * ignored because the packs were updated in place.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import io.reactivex.functions.Consumer;

final class NotifyDataChangedConsumer implements Consumer<Object> {

    private final MessagePackPresenterImpl presenter;

    NotifyDataChangedConsumer(MessagePackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object ignored) {
        presenter.view.getAdapter().notifyDataSetChanged();
    }
}
