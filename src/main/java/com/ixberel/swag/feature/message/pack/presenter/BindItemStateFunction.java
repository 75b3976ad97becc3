/*
 * Maps a loaded unlock state onto one pack by running it through the presenter's resolveState and
 * storing the result on that pack. The pack given to the constructor is changed and returned
 * itself, so no copy is made.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;

import io.reactivex.functions.Function;

/**
 * This function resolves the given state into the MessagePacksItemData and returns it.
 */
final class BindItemStateFunction implements Function<MessagePacksItemData.State, MessagePacksItemData> {

    private final MessagePackPresenterImpl presenter;
    private final MessagePacksItemData data;

    BindItemStateFunction(MessagePackPresenterImpl presenter, MessagePacksItemData data) {
        this.presenter = presenter;
        this.data = data;
    }

    @Override
    public final MessagePacksItemData apply(MessagePacksItemData.State state) {
        // A NONE state becomes SELECTED or LOCK, depending on the cart.
        data.state = this.presenter.resolveState(data, state);
        return data;
    }

}
