package com.ixberel.swag.feature.userposts;

import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.eventbus.TimestampEvent;

import io.reactivex.functions.Action;

import org.greenrobot.eventbus.EventBus;

final class DeleteMessageAction implements Action {

    private final UserPostsActivity activity;
    private final MessageListAdapter.WrappedMessageData message;

    DeleteMessageAction(final UserPostsActivity activity, final int position) {
        this.activity = activity;
        this.message = activity.adapter.getItem(position);
    }

    /**
     * Removes the row of the message picked when the delete was confirmed, found again as rows
     * may have moved, then notifies subscribers through a TimestampEvent.
     */
    @Override public final void run() {
        activity.adapter.removeItemObject(message);

        EventBus.getDefault().post(new TimestampEvent());
    }
}
