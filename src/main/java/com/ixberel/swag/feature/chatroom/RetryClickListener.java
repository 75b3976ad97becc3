/*
 * Click listener for a retry control. It asks the adapter's listener to resend the bound message,
 * but only while the message has a NewMessage. For any other message the click does nothing.
 */
package com.ixberel.swag.feature.chatroom;

import android.view.View;

import com.ixberel.swag.data.api.model.ChatMessage;

final class RetryClickListener implements View.OnClickListener {
    RetryClickListener(ChatMessageAdapter chatMessageAdapter, ChatMessage chatMessage) {
        this.adapter = chatMessageAdapter;
        this.message = chatMessage;
    }

    @Override
    public final void onClick(View view) {
        ChatMessageAdapter chatMessageAdapter = this.adapter;
        ChatMessage chatMessage = this.message;
        if (chatMessage.getNewMessage() != null) {
            chatMessageAdapter.listener.onResend(chatMessage);
        }
    }

    private final ChatMessageAdapter adapter;
    private final ChatMessage message;
}
