/*
 * Builds the outgoing NewMessage that replies to an inbox message. It copies the message's event,
 * id and reply price, and addresses the reply to the given user with the chosen coupon item's
 * name.
 */
package com.ixberel.swag.utils;

import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;

public final class ReplyMessageFactory {
    /**
     * All three arguments are dereferenced without checks, so none may be null.
     */
    public static NewMessage createReplyMessage(InboxMessage message,
                                                User receiver,
                                                BackpackItem.Name couponItem) {
        final NewMessage response =
                new NewMessage(Message.Type.REPLY, message.getEvent());
        response.setRepliedMessageId(message.getMessageId());
        // The reply price passes through ToastUtils2.toInt, because setReplyPrice takes an int.
        response.setReplyPrice(ToastUtils2.toInt(message.getReplyPrice()));
        response.setCoupon(couponItem.getName());
        response.setReceiverName(receiver.getUsername());
        response.setReceiverId(receiver.getUserId());
        return response;
    }
}
