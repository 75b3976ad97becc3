/*
 * Records one analytics event per sent message. When the NewMessage has media, it sends a media
 * event with the reply price, a type label and the receiver. Otherwise it sends a plain message
 * event with the same price and receiver.
 */
package com.ixberel.swag.services;

import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.utils.AnalyticsEvents;

import io.reactivex.functions.Action;

final class MediaAnalyticsAction implements Action {
    // Taken when the chain is built, as the service's field changes with the next intent.
    private final NewMessage newMessage;

    MediaAnalyticsAction(SendChatService sendChatService) {
        this.newMessage = sendChatService.newMessage;
    }

    @Override
    public final void run() {
        if (newMessage.getMedia() != null) {
            // The label stays empty for any media type other than MP4, JPG or PNG, and the media
            // event is still tracked.
            String name = "";
            if (Message.MediaType.MP4 == newMessage.getMedia().getType()) {
                name = "video";
            } else if (Message.MediaType.JPG == newMessage.getMedia().getType() || Message.MediaType.PNG == newMessage.getMedia().getType()) {
                name = "photo";
            }
            AnalyticsEvents.trackChatMediaSent(newMessage.getReplyPrice(), name, newMessage.getReceiverName(), newMessage.getReceiverId());
            return;
        }
        AnalyticsEvents.trackChatMessageSent(newMessage.getReplyPrice(), newMessage.getReceiverName(), newMessage.getReceiverId());
    }
}
