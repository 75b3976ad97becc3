/*
 * Delivers each resolved pack from a polling tick to the view on the main thread. If the view has
 * no adapter yet, it shows the empty state first and then still passes the pack on.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;

import io.reactivex.functions.Consumer;

final class SelectPackConsumer implements Consumer<MessagePacksItemData> {

    private final MessagePackPresenterImpl presenter;

    SelectPackConsumer(MessagePackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(MessagePacksItemData messagePacksItemData) {
        if (this.presenter.view.getAdapter() == null) {
            this.presenter.view.showEmptyState();
        }
        this.presenter.view.showPackSelected(messagePacksItemData);
    }
}
