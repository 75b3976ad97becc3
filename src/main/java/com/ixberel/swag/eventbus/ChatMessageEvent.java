/*
 * Wraps one ChatMessage in an event object whose reference is fixed at construction.
 */
package com.ixberel.swag.eventbus;

import com.ixberel.swag.data.api.model.ChatMessage;

public final class ChatMessageEvent {
    public final ChatMessage chatMessage;

    public ChatMessageEvent(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
