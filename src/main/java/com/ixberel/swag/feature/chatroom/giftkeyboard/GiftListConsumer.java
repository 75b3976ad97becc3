package com.ixberel.swag.feature.chatroom.giftkeyboard;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Replaces the presenter's category list with the loaded one without telling the view.
 */
final class GiftListConsumer implements Consumer {
    private final GiftPresenter presenter;


    @Override
    public final void accept(Object listResult) {
        List categories = (List) listResult;
        this.presenter.categories = categories;
    }

    GiftListConsumer(GiftPresenter presenter) {
        this.presenter = presenter;
    }
}
