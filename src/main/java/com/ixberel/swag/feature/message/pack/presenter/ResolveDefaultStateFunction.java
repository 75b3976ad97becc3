/*
 * Used by loadPacks: for each pack from the API, it fetches the unlock state by message id and
 * builds a new item through createPackData, where NONE falls back to the cart. One item is emitted
 * for each state the repository emits.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import com.ixberel.swag.data.api.model.MessagePack;
import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Resolve the default state of the given message pack.
 */
final class ResolveDefaultStateFunction implements Function<MessagePack, Observable<MessagePacksItemData>> {

    private final MessagePackPresenterImpl presenter;

    ResolveDefaultStateFunction(MessagePackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Observable<MessagePacksItemData> apply(MessagePack messagePack) {
        return this.presenter.repository
                .getMessagePackUnlockState(messagePack.getMessageId())
                .map(loadedState -> this.presenter.createPackData(messagePack, loadedState));
    }

}
