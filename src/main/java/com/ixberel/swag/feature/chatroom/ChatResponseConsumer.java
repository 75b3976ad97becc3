/*
 * Handles a chat response. A successful one is handed to ApplyChatRunnable on the UI thread. Any
 * other response throws an ApiRequestException carrying the response's status message, and the
 * reply price is left unchanged.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

final class ChatResponseConsumer implements Consumer<Response> {
    ChatResponseConsumer(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void accept(Response response) {
        ChatRoomActivity chatRoomActivity = this.activity;
        if (response.isSuccessful()) {
            chatRoomActivity.runOnUiThread(new ApplyChatRunnable(chatRoomActivity, response));
            return;
        }
        throw new ApiRequestException(response.message());
    }

    private final ChatRoomActivity activity;
}
