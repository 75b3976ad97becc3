/*
 * Immutable event carrying a chat id and one of its messages. ResendOrDeleteMessageListener posts
 * it on the EventBus after removing a message.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.data.api.model.ChatMessage;

public final class ChatMessageEvent {
    public final String chatId;
    public final ChatMessage message;

    public ChatMessageEvent(String chatId, ChatMessage chatMessage) {
        this.chatId = chatId;
        this.message = chatMessage;
    }
}
