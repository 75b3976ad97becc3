/*
 * Gives the activity a new ChatMessageAdapter, built from the activity and a fresh empty list. It
 * attaches the adapter to mList when the list view exists. Rows held by the previous adapter are
 * not carried over.
 */
package com.ixberel.swag.feature.chatroom;

import java.util.ArrayList;

final class SetAdapterRunnable implements Runnable {
    SetAdapterRunnable(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void run() {
        ChatRoomActivity chatRoomActivity = this.activity;
        chatRoomActivity.adapter = new ChatMessageAdapter(chatRoomActivity, new ArrayList<>(), chatRoomActivity);
        if (chatRoomActivity.mList != null) {
            chatRoomActivity.mList.setAdapter(chatRoomActivity.adapter);
        }
    }

    private final ChatRoomActivity activity;
}
