/*
 * Opens the message detail viewer on every adapter message whose media has a type, starting at the
 * clicked message. The media messages are collected in list order and then reversed. With list [A,
 * B, C] where A and C carry media, the viewer gets [C, A], and a click on A opens index 1. If the
 * clicked message isn't among them, indexOf gives -1 and that value is passed as is.
 */
package com.ixberel.swag.feature.chatroom;

import android.view.View;

import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

final class MediaClickListener implements View.OnClickListener {
    MediaClickListener(ChatMessageAdapter chatMessageAdapter, ChatMessage chatMessage) {
        this.adapter = chatMessageAdapter;
        this.message = chatMessage;
    }

    @Override
    public final void onClick(View view) {
        ChatMessageAdapter chatMessageAdapter = this.adapter;
        ChatMessage chatMessage = this.message;
        ArrayList mediaMessages = new ArrayList(chatMessageAdapter.getItemCount());
        Iterator it = chatMessageAdapter.messages.iterator();
        while (it.hasNext()) {
            ChatMessage candidate = (ChatMessage) it.next();
            if (!(candidate.getMedia() == null || candidate.getMedia().getType() == null)) {
                mediaMessages.add(candidate);
            }
        }
        Collections.reverse(mediaMessages);
        IntentNavigator.openMessageDetail(chatMessageAdapter.context, mediaMessages, mediaMessages.indexOf(chatMessage), Message.Source.CHAT);
    }

    private final ChatMessageAdapter adapter;
    private final ChatMessage message;
}
