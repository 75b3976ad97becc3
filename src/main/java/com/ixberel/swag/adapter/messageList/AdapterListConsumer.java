/*
 * Adds each message of an emitted list to the adapter in list order and records its message id in
 * a list owned by the caller, which the adapter posts once the whole load completes.
 */
package com.ixberel.swag.adapter.messageList;

import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

final class AdapterListConsumer implements Consumer<List<MessageListAdapter.WrappedMessageData>> {
    private final MessageListAdapter adapter;
    /**
     * Raw list that keeps collecting ids across every list emitted by one load; an empty emission
     * adds nothing.
     */
    private final List ids;

    @Override
    public final void accept(List<MessageListAdapter.WrappedMessageData> messages) {
        Iterator<MessageListAdapter.WrappedMessageData> iterator = messages.iterator();

        while(iterator.hasNext()) {
            MessageListAdapter.WrappedMessageData data;
            ids.add((data = iterator.next()).getMessageId());
            adapter.addItem(data);
        }

    }

    AdapterListConsumer(MessageListAdapter adapter, List ids) {
        this.adapter = adapter;
        this.ids = ids;
    }
}
