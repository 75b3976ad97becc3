/*
 * Event that hands one MessagePacksItemData to receivers through a public final field.
 */
package com.ixberel.swag.eventbus;

import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;

public final class MessagePackEvent {
    public final MessagePacksItemData pack;

    public MessagePackEvent(MessagePacksItemData pack) {
        this.pack = pack;
    }
}
