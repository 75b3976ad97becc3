/*
 * Wraps one InboxMessage in a public final field so a receiver can read it directly.
 */
package com.ixberel.swag.eventbus;

import com.ixberel.swag.data.api.model.InboxMessage;

public final class InboxMessageEvent {
    public final InboxMessage message;

    public InboxMessageEvent(InboxMessage message) {
        this.message = message;
    }
}
