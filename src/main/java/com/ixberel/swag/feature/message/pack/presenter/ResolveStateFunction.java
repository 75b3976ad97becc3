/*
 * Used by the polling chain to turn each fetched pack into a new item. The pack's unlock state is
 * fetched by message id and resolved through createPackData, so a NONE state becomes SELECTED or
 * LOCK according to the cart.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import com.ixberel.swag.data.api.model.MessagePack;
import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Resolve the pack state.
 */
final class ResolveStateFunction implements Function<MessagePack, Observable<MessagePacksItemData>> {

    private final MessagePackPresenterImpl presenter;

    ResolveStateFunction(MessagePackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Observable<MessagePacksItemData> apply(MessagePack messagePack) {
        return this.presenter
                .repository
                .getMessagePackUnlockState(messagePack.getMessageId())
                .map(state -> this.presenter.createPackData(messagePack, state));
    }

}
