/*
 * Receives a loaded page of messages and posts an AddPageMessagesRunnable with this consumer's
 * page load type to the UI thread. RecyclerView adapter changes and notifications belong on that
 * thread.
 */
package com.ixberel.swag.feature.chatroom;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

final class PageLoadConsumer implements Consumer<ArrayList> {
    PageLoadConsumer(ChatRoomActivity chatRoomActivity, ChatRoomActivity.PageLoadType pageLoadType) {
        this.activity = chatRoomActivity;
        this.pageLoadType = pageLoadType;
    }

    @Override
    public final void accept(ArrayList list) {
        this.activity.runOnUiThread(new AddPageMessagesRunnable(this.activity, list, this.pageLoadType));
    }

    private final ChatRoomActivity activity;
    private final ChatRoomActivity.PageLoadType pageLoadType;
}
