/*
 * Click listener that forwards its bound message to the adapter listener's onDelete. The message
 * is fixed when the listener is built, not read from the row at click time.
 */
package com.ixberel.swag.feature.chatroom;

import android.view.View;

import com.ixberel.swag.data.api.model.ChatMessage;

final class DeleteClickListener implements View.OnClickListener {
    DeleteClickListener(ChatMessageAdapter chatMessageAdapter, ChatMessage chatMessage) {
        this.adapter = chatMessageAdapter;
        this.message = chatMessage;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onDelete(this.message);
    }

    private final ChatMessageAdapter adapter;
    private final ChatMessage message;
}
