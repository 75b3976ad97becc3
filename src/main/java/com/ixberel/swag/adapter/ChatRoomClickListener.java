/*
 * Opens the chat room screen for one chat when its row is tapped. The listener holds the adapter,
 * whose context starts the activity, and the chat, whose id goes in the "id" extra along with
 * "chat" as the EXTRA_FROM value.
 */
package com.ixberel.swag.adapter;

import android.content.Intent;
import android.view.View;

import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.feature.chatroom.ChatRoomActivity;

final class ChatRoomClickListener
        implements View.OnClickListener {
    private final ChatItemAdapter adapter;

    private final Chat chat;

    @Override
    public final void onClick(View view) {
        ChatItemAdapter adapter = this.adapter;
        Chat chat = this.chat;
        Intent intent = new Intent(adapter.context,
                ChatRoomActivity.class);
        intent.putExtra("id",
                chat.getChatId());
        // Tells the opened chat room which kind of screen launched it.
        intent.putExtra("com.ixberel.swag.EXTRA_FROM",
                "chat");
        adapter.context.startActivity(intent);
    }

    ChatRoomClickListener(ChatItemAdapter adapter,
                          Chat chat) {

        this.adapter = adapter;
        this.chat = chat;
    }
}
