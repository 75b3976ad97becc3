/*
 * Removes from the fragment's inbox list every message whose sender id equals the event user's id;
 * with no adapter it does nothing.
 */
package com.ixberel.swag.feature.inbox.basic;

import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.eventbus.UserEvent;

import java.util.ArrayList;
import java.util.List;

final class MessageRemoveTask implements ActivityConsumer {
    private final InboxFragment fragment;
    private final UserEvent event;

    @Override
    public final void accept(BaseActivity activity) {
        if (fragment.adapter != null) {
            List items = fragment.adapter.getItems();
            // iterate over a copy so items can be removed from the adapter
            List data = new ArrayList(items);

            // Each wrapper is checked against the event user: with two messages from that user and
            // one from another, two removals leave one item.
            for (Object item : data) {
                MessageListAdapter.WrappedMessageData wrapper = (MessageListAdapter.WrappedMessageData) item;
                String sid = event.user.getUserId();
                String tid = wrapper.senderId;
                // equals is called on the message's sender id, so each listed wrapper must carry
                // one for this comparison to run.
                if (tid.equals(sid)) {
                    fragment.adapter.removeItemObject(wrapper);
                }
            }
        }
    }

    MessageRemoveTask(InboxFragment fragment, UserEvent event) {
        this.fragment = fragment;
        this.event = event;
    }
}
