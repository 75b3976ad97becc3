/*
 * Fetches the unlock state of one pack by its message id and writes the resolved state into that
 * same pack through BindItemStateFunction. loadPackDetails uses it to refresh every listed pack.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Load the unlock state into the given MessagePacksItemData.
 */
final class LoadItemDetailFunction implements Function<MessagePacksItemData, Observable<MessagePacksItemData>> {

    private final MessagePackPresenterImpl presenter;

    LoadItemDetailFunction(MessagePackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Observable<MessagePacksItemData> apply(MessagePacksItemData data) {
        // Each emitted state updates and re-emits the same pack object.
        return this.presenter
                .repository
                .getMessagePackUnlockState(data.messagePack.getMessageId())
                .map(new BindItemStateFunction(this.presenter, data));
    }
}
