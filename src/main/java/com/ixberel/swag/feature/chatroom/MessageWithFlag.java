/*
 * Immutable pair of a chat message and a boolean flag, both readable only inside this package.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.data.api.model.ChatMessage;

public final class MessageWithFlag {
    final boolean flag;
    final ChatMessage message;

    public MessageWithFlag(ChatMessage chatMessage, boolean flag) {
        this.message = chatMessage;
        this.flag = flag;
    }
}
