/*
 * An error handler that marks the message's NewMessage as ERROR, appends it to the room's list in
 * Repository's message cache, and posts a ChatMessageEntry for the room on the default EventBus.
 * It unregisters nothing from the bus.
 */
package com.ixberel.swag.services;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.feature.chatroom.ChatMessageEntry;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

final class SendFailureConsumer implements Consumer<Throwable> {
    private final ChatMessage message;
    private final String roomId;

    SendFailureConsumer(ChatMessage message, String roomId) {
        this.message = message;
        this.roomId = roomId;
    }

    @Override
    public final void accept(Throwable throwable) {
        final ChatMessage message = this.message;
        final String roomId = this.roomId;
        message.getNewMessage().setStatus(NewMessage.SendStatus.ERROR);
        // A room with no cached list gets an empty one first, so the get below finds a list to add
        // to.
        if (!Repository.getMessageCache().containsKey(roomId)) {
            Repository.getMessageCache().put(roomId, new ArrayList<NewMessage>());
        }
        Repository.getMessageCache().get(roomId).add(message.getNewMessage());
        EventBus.getDefault().post(new ChatMessageEntry(roomId, message));
    }
}
