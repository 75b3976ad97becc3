/*
 * Success handler for a row's HD lookup: it shows the HD badge when the result is true and removes
 * it otherwise, then records the result in the adapter's hdCache under the message id.
 */
package com.ixberel.swag.feature.inbox.search;

import com.ixberel.swag.data.api.model.InboxMessage;

import io.reactivex.functions.Consumer;

final class HdStatusConsumer implements Consumer<Boolean> {
    private final InboxSearchAdapter adapter;
    private final InboxSearchAdapter.ViewHolder holder;
    private final InboxMessage message;

    HdStatusConsumer(InboxSearchAdapter adapter, InboxSearchAdapter.ViewHolder viewHolder, InboxMessage inboxMessage) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.message = inboxMessage;
    }

    @Override
    public final void accept(Boolean isHd) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        this.holder.mImageMessageHD.setVisibility(isHd.booleanValue() ? 0 : 8);
        this.adapter.hdCache.put(this.message.getMessageId(), isHd);
    }
}
