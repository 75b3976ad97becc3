/*
 * Handles each item of the first page on the main thread, after its sender's user name has been
 * resolved. On the first item it attaches an adapter to the view. It then appends the message's id
 * to the presenter's shared messageIds and adds the wrapped message to the list.
 */
package com.ixberel.swag.feature.profile.collection.messagepack;

import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.data.api.model.MessagePackDetail;

import io.reactivex.functions.Consumer;

final class AdapterItemConsumer implements Consumer<MessagePackDetail> {
    private final PurchasedPackFragment presenter;

    @Override
    public final void accept(MessagePackDetail detail) {
        // The adapter must exist before addMessage is called; later items skip this step because
        // one is already set.
        if (presenter.view.getAdapter() == null) {
            presenter.view.setAdapter(presenter.createAdapter());
        }

        presenter.messageIds.add(detail.getMessageId());
        presenter.view.addMessage(new MessageListAdapter.WrappedMessageData(detail));
    }

    AdapterItemConsumer(PurchasedPackFragment presenter) {
        this.presenter = presenter;
    }
}
