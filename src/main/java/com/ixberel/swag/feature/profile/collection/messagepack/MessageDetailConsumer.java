/*
 * Handles each item of a later page: it adds the wrapped message to the view and records its id
 * twice, in the presenter's messageIds, which spans all pages, and in pageIds, which holds only
 * this page.
 */
package com.ixberel.swag.feature.profile.collection.messagepack;

import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.data.api.model.MessagePackDetail;

import io.reactivex.functions.Consumer;

import java.util.List;

final class MessageDetailConsumer implements Consumer<MessagePackDetail> {
    private final PurchasedPackFragment presenter;
    /**
     * Shared with the page's error handler and PackCompleteAction, which post it on the EventBus.
     */
    private final List<String> pageIds;

    @Override
    public final void accept(MessagePackDetail detail) {
        presenter.view.addMessage(new MessageListAdapter.WrappedMessageData(detail));
        presenter.messageIds.add(detail.getMessageId());
        pageIds.add(detail.getMessageId());
    }

    MessageDetailConsumer(PurchasedPackFragment presenter, List<String> pageIds) {
        this.presenter = presenter;
        this.pageIds = pageIds;
    }
}
