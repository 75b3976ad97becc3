/*
 * Immutable pair of a string key and a chat message. The key is public, while the message is
 * visible only inside this package.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.data.api.model.ChatMessage;

public final class ChatMessageEntry {
    public final String key;
    final ChatMessage message;

    public ChatMessageEntry(String key, ChatMessage chatMessage) {
        this.key = key;
        this.message = chatMessage;
    }
}
