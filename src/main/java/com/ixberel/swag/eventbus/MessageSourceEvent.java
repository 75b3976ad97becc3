/*
 * Carries one final Message.Source value to receivers of this event type.
 */
package com.ixberel.swag.eventbus;

import com.ixberel.swag.data.api.model.Message;

public final class MessageSourceEvent {
    private boolean used = false;

    public final Message.Source source;

    public MessageSourceEvent(Message.Source source) {
        this.source = source;
    }
}
