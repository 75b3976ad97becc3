/*
 * Carries a list of Message objects tagged with a Message.Source; the wildcard type lets callers
 * pass a list of any Message subclass.
 */
package com.ixberel.swag.eventbus;

import com.ixberel.swag.data.api.model.Message;

import java.util.List;

public final class MessageListEvent {
    public final List<? extends Message> messages;
    private final Message.Source source;

    public MessageListEvent(Message.Source source, List<? extends Message> messages) {
        this.source = source;
        this.messages = messages;
    }
}
