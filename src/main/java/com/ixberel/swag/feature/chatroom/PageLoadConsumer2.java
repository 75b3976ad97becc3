package com.ixberel.swag.feature.chatroom;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * Hands each loaded page of messages to the activity on the UI thread, tagged with the load type
 * it was requested for.
 */
final class PageLoadConsumer2 implements Consumer {
    private final ChatRoomActivity activity;
    private final ChatRoomActivity.PageLoadType loadType;

    PageLoadConsumer2(ChatRoomActivity activity, ChatRoomActivity.PageLoadType loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public final void accept(Object messages) {
        // The emitted value must be an ArrayList, or the cast throws ClassCastException.
        this.activity.runOnUiThread(new AddPageMessagesRunnable(this.activity, (ArrayList) messages, this.loadType));
    }
}
