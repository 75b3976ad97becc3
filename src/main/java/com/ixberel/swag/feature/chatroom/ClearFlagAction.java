/*
 * Action that resets the chat room activity's loading flag to false when it runs.
 */
package com.ixberel.swag.feature.chatroom;

import io.reactivex.functions.Action;

final class ClearFlagAction implements Action {
    ClearFlagAction(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void run() {
        this.activity.loading = false;
    }

    private final ChatRoomActivity activity;
}
