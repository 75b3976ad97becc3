package com.ixberel.swag.feature.chatroom;

import android.view.View;

import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Opens the media viewer over every media message in the chat, starting at the tapped one.
 */
final class MediaClickListener implements View.OnClickListener {
    MediaClickListener(ChatMessageAdapter chatMessageAdapter, ChatMessage chatMessage) {
        this.adapter = chatMessageAdapter;
        this.message = chatMessage;
    }

    @Override
    public final void onClick(View view) {
        MediaClickListener mediaClickListener = this;
        ChatMessageAdapter chatMessageAdapter = mediaClickListener.adapter;
        ChatMessage chatMessage = mediaClickListener.message;
        ArrayList arrayList = new ArrayList(chatMessageAdapter.getItemCount());
        Iterator it = chatMessageAdapter.messages.iterator();
        while (it.hasNext()) {
            ChatMessage chatMessage2 = (ChatMessage) it.next();
            // Only messages with media and a media type are included.
            if (!(chatMessage2.getMedia() == null || chatMessage2.getMedia().getType() == null)) {
                arrayList.add(chatMessage2);
            }
        }
        // Reversed so the viewer runs in the opposite order to the adapter list. The index is
        // taken after reversing.
        Collections.reverse(arrayList);
        // If the tapped message isn't in the filtered list, indexOf gives -1.
        IntentNavigator.openMessageDetail(chatMessageAdapter.context, arrayList, arrayList.indexOf(chatMessage), Message.Source.CHAT);
    }

    private final ChatMessageAdapter adapter;
    private final ChatMessage message;
}
