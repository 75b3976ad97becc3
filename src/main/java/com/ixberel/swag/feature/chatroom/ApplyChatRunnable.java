/*
 * Passes the body of a chat response, cast to Chat, to the activity's reply price update.
 * ChatResponseConsumer posts this runnable to the UI thread only for successful responses.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.data.api.model.Chat;

import retrofit2.Response;

final class ApplyChatRunnable implements Runnable {
    ApplyChatRunnable(ChatRoomActivity chatRoomActivity, Response response) {
        this.activity = chatRoomActivity;
        this.response = response;
    }

    @Override
    public final void run() {
        this.activity.updateReplyPrice((Chat) this.response.body());
    }

    private final ChatRoomActivity activity;
    private final Response response;
}
