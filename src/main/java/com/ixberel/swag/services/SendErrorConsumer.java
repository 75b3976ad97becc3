package com.ixberel.swag.services;

import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.feature.chatroom.ChatMessageEntry;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Error handler for the send. It marks the shared newMessage ERROR, attaches it to message and
 * builds a ChatMessageEntry for EventBus.getDefault().
 */
final class SendErrorConsumer implements Consumer<Throwable> {
    private final SendChatService sendChatService;
    private final ChatMessage message;
    private final String roomId;

    SendErrorConsumer(SendChatService sendChatService, ChatMessage message, String roomId) {
        this.sendChatService = sendChatService;
        this.message = message;
        this.roomId = roomId;
    }

    @Override
    public final void accept(Throwable throwable) {
        final SendChatService sendChatService = this.sendChatService;
        final ChatMessage message = this.message;
        final String roomId = this.roomId;
        throwable.printStackTrace();
        sendChatService.newMessage.setStatus(NewMessage.SendStatus.ERROR);
        // This is reattached so the entry carries the ERROR status. Unlike SendFailureConsumer,
        // this path adds nothing to the room cache.
        message.setNewMessage(sendChatService.newMessage);
        EventBus.getDefault().post(new ChatMessageEntry(roomId, message));
        if (EventBus.getDefault().isRegistered(sendChatService)) {
            EventBus.getDefault().unregister(sendChatService);
        }
    }
}
