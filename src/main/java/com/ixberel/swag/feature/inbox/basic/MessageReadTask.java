/*
 * Marks the message carried by an inbox event as unlocked in the fragment's list and redraws only
 * that row; nothing happens when there is no adapter or the message is not listed.
 */
package com.ixberel.swag.feature.inbox.basic;

import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.eventbus.InboxMessageEvent;

final class MessageReadTask implements ActivityConsumer {
    private final InboxFragment fragment;
    private final InboxMessageEvent event;

    @Override
    public final void accept(BaseActivity activity) {
        if (fragment.adapter != null) {
            // Looks the message up by a fresh wrapper of the event's message, so the match rests
            // on how the adapter compares wrappers; a negative position means not found.
            int position = fragment.adapter.indexOfItem(new MessageListAdapter.WrappedMessageData(event.message));
            if (position >= 0) {
                fragment.adapter.getItem(position).setUnlocked(Boolean.TRUE);
                fragment.adapter.notifyItemChanged(position);
            }
        }
    }

    MessageReadTask(InboxFragment fragment, InboxMessageEvent event) {
        this.fragment = fragment;
        this.event = event;
    }
}
