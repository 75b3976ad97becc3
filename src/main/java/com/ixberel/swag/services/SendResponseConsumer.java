/*
 * Handles the HTTP reply to a send request in three branches chosen by status code. A 200 stores
 * the server's message id on both the ChatMessage and its NewMessage, then posts a
 * ChatMessageEvent and a KeyValueEvent pairing the room with that id. A 201 or 202 also stores the
 * id, adds the NewMessage to the room's message cache and posts only a ChatMessageEvent. Any other
 * code marks the NewMessage ERROR, caches it and posts a ChatMessageEntry.
 */
package com.ixberel.swag.services;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.BaseMessage;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.eventbus.KeyValueEvent;
import com.ixberel.swag.feature.chatroom.ChatMessageEntry;
import com.ixberel.swag.feature.chatroom.ChatMessageEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

final class SendResponseConsumer implements Consumer<Response<BaseMessage>> {
    private final ChatMessage message;
    private final String roomId;

    SendResponseConsumer(ChatMessage message, String roomId) {
        this.message = message;
        this.roomId = roomId;
    }

    @Override
    public final void accept(Response<BaseMessage> response) {
        final ChatMessage message = this.message;
        final String roomId = this.roomId;
        if (200 == response.code()) {
            message.setMessageId(response.body().getMessageId());
            message.getNewMessage().setMessageId(response.body().getMessageId());
            EventBus.getDefault().post(new ChatMessageEvent(roomId, message));
            EventBus.getDefault().post(new KeyValueEvent(roomId, message.getMessageId()));
        } else if (202 != response.code() && 201 != response.code()) {
            message.getNewMessage().setStatus(NewMessage.SendStatus.ERROR);
            if (!Repository.getMessageCache().containsKey(roomId)) {
                Repository.getMessageCache().put(roomId, new ArrayList<NewMessage>());
            }
            Repository.getMessageCache().get(roomId).add(message.getNewMessage());
            EventBus.getDefault().post(new ChatMessageEntry(roomId, message));
        } else {
            message.setMessageId(response.body().getMessageId());
            message.getNewMessage().setMessageId(response.body().getMessageId());
            // Only this branch and the error branch add to the cache; the 200 path leaves the
            // cache unchanged.
            if (!Repository.getMessageCache().containsKey(roomId)) {
                Repository.getMessageCache().put(roomId, new ArrayList<NewMessage>());
            }
            Repository.getMessageCache().get(roomId).add(message.getNewMessage());
            EventBus.getDefault().post(new ChatMessageEvent(roomId, message));
        }
    }
}
