/*
 * Actions a chat message row can ask its host to perform on a given message: delete, open and
 * resend.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.data.api.model.ChatMessage;

public interface MessageActionCallback {
    void onDelete(ChatMessage chatMessage);

    void onMessageOpen(ChatMessage chatMessage);

    void onResend(ChatMessage chatMessage);
}
