package com.ixberel.swag.feature.profile.collection.messagepack;

import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.data.api.model.MessagePackDetail;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Adds each next-page item to the view and records its id twice: in the presenter-wide list used
 * for clicks, and in the page list posted on completion.
 */
final class MessageDetailConsumer implements Consumer<Object> {
    private final PurchasedPackFragment presenter;
    private final List list;

    @Override
    public final void accept(Object o) {
        PurchasedPackFragment presenter = this.presenter;
        List ids = this.list;
        MessagePackDetail detail = (MessagePackDetail) o;
        presenter.view.addMessage(new MessageListAdapter.WrappedMessageData(detail));
        presenter.messageIds.add(detail.getMessageId());
        ids.add(detail.getMessageId());
    }

    MessageDetailConsumer(PurchasedPackFragment presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }
}
