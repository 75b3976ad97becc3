/*
 * Stores each received category list on the presenter by assigning the reference, so the presenter
 * holds the same list object and does not get a copy.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import io.reactivex.functions.Consumer;

import java.util.List;

final class GiftListConsumer implements Consumer<List> {
    private final GiftPresenter presenter;


    @Override
    public final void accept(List categories) {
        this.presenter.categories = categories;
    }

    GiftListConsumer(GiftPresenter presenter) {
        this.presenter = presenter;
    }
}
