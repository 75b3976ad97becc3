/*
 * Opens the message detail viewer on the message this chat message points to through
 * getMessageRootOf, as a one-item list at index 0. A click on a message with no root message does
 * nothing.
 */
package com.ixberel.swag.feature.chatroom;

import android.view.View;

import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.utils.IntentNavigator;

import java.util.ArrayList;

final class MessageRootClickListener implements View.OnClickListener {
    MessageRootClickListener(ChatMessageAdapter chatMessageAdapter, ChatMessage chatMessage) {
        this.adapter = chatMessageAdapter;
        this.message = chatMessage;
    }

    @Override
    public final void onClick(View view) {
        ChatMessageAdapter chatMessageAdapter = this.adapter;
        ChatMessage chatMessage = this.message;
        if (chatMessage.getMessageRootOf() != null) {
            ArrayList rootMessages = new ArrayList();
            rootMessages.add(chatMessage.getMessageRootOf());
            IntentNavigator.openMessageDetail(chatMessageAdapter.context, rootMessages, 0, Message.Source.CHAT);
        }
    }

    private final ChatMessageAdapter adapter;
    private final ChatMessage message;
}
