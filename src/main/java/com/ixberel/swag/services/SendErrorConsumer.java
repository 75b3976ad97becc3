package com.ixberel.swag.services;

import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.feature.chatroom.ChatMessageEntry;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Error handler for the send. It marks the message's NewMessage ERROR and builds a
 * ChatMessageEntry for EventBus.getDefault().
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
        message.getNewMessage().setStatus(NewMessage.SendStatus.ERROR);
        // Unlike SendFailureConsumer, this path adds nothing to the room cache.
        EventBus.getDefault().post(new ChatMessageEntry(roomId, message));
        if (EventBus.getDefault().isRegistered(sendChatService)) {
            EventBus.getDefault().unregister(sendChatService);
        }
    }
}
