/*
 * Appends the id of each fetched message, in list order, to the pager adapter's messageIds, then
 * notifies the adapter once. MessageListParser posts it through runOnUiThread, so the adapter is
 * changed on the main thread.
 */
package com.ixberel.swag.feature.message.detail;

import com.ixberel.swag.data.api.model.InboxMessage;

import java.util.List;

final class AddMessageIdsRunnable implements Runnable {
    private final PageChangeListener host;
    private final List<InboxMessage> messages;

    AddMessageIdsRunnable(PageChangeListener host, List<InboxMessage> messages) {
        this.host = host;
        this.messages = messages;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.messages.size(); i++) {
            this.host.activity.pagerAdapter.messageIds.add(this.messages.get(i).getMessageId());
        }
        // The adapter is notified once after the loop, not once per item.
        this.host.activity.pagerAdapter.notifyDataSetChanged();
    }
}
