/*
 * Pairs a Message.Source with a list of message id strings; both references are final, but the
 * list is stored as passed, not copied.
 */
package com.ixberel.swag.eventbus;

import com.ixberel.swag.data.api.model.Message;

import java.util.List;

public final class MessageIdsEvent {
    public final Message.Source source;
    public final List<String> ids;

    public MessageIdsEvent(Message.Source source, List<String> ids) {
        this.source = source;
        this.ids = ids;
    }
}
