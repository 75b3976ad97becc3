package com.ixberel.swag.feature.chatroom;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * Hands each page of messages, once loadReplyDetails has attached their reply roots, to the
 * activity on the UI thread, tagged with the load type it was requested for.
 */
final class ReplyDetailsLoadConsumer implements Consumer<ArrayList> {
    private final ChatRoomActivity activity;
    private final ChatRoomActivity.PageLoadType loadType;

    ReplyDetailsLoadConsumer(ChatRoomActivity activity, ChatRoomActivity.PageLoadType loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public final void accept(ArrayList messages) {
        this.activity.runOnUiThread(new AddPageMessagesRunnable(this.activity, messages, this.loadType));
    }
}
