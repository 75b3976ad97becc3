package com.ixberel.swag.data.local;

import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.eventbus.OutboxSignal;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Outbox is in-memory storage for messages waiting to be sent.
 */
public final class MessageOutbox {

    /**
     * Static, unsynchronized lists shared across the process and lost when it ends. Callers must
     * keep access on one thread.
     */
    private static final List<NewMessage> messages = new LinkedList<>();

    private static final List<Chat> chats = new ArrayList<>();

    /**
     * Status is set to SENDING before the message is added. The same message can be added more
     * than once.
     */
    public static void enqueue(NewMessage message) {
        message.setStatus(NewMessage.SendStatus.SENDING);
        messages.add(message);
    }

    /**
     * Lookup depends on NewMessage equality and touches only the first match. Unknown messages are
     * ignored.
     */
    public static void markError(NewMessage message) {
        int index = messages.indexOf(message);
        if (index >= 0) {
            messages.get(index).setStatus(NewMessage.SendStatus.ERROR);
        }
    }

    public static void markRetry(NewMessage message) {
        int index = messages.indexOf(message);
        if (index >= 0) {
            messages.get(index).setStatus(NewMessage.SendStatus.RETRY);
        }
    }

    /**
     * Marking a message sent keeps it in the outbox; the outbox screen drops it once the server
     * lists it. The HIDE signal is posted when no message is left sending or waiting to retry.
     */
    public static void markSent(NewMessage message, String messageId) {
        int index = messages.indexOf(message);
        if (index >= 0) {
            messages.get(index).setStatus(NewMessage.SendStatus.SENT);
            messages.get(index).setMessageId(messageId);
        }

        for (NewMessage pending : messages) {
            if (pending.getStatus() == NewMessage.SendStatus.SENDING || pending.getStatus() == NewMessage.SendStatus.RETRY) {
                return;
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new OutboxSignal(OutboxSignal.Action.HIDE));
    }

    public static void remove(NewMessage message) {
        int index = messages.indexOf(message);
        if (index >= 0) {
            messages.remove(index);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter the outbox.
     */
    public static List<NewMessage> getMessages() {
        return messages;
    }

    public static List<Chat> getChats() {
        return chats;
    }
}
