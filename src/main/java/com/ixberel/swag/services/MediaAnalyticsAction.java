package com.ixberel.swag.services;

import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.utils.AnalyticsEvents;

import io.reactivex.functions.Action;

/**
 * Logs analytics for a sent message, with media messages and plain messages going to different
 * events.
 */
final class MediaAnalyticsAction implements Action {
    private final SendChatService sendChatService;

    MediaAnalyticsAction(SendChatService sendChatService) {
        this.sendChatService = sendChatService;
    }

    @Override
    public final void run() {
        final SendChatService sendChatService = this.sendChatService;
        if (sendChatService.newMessage.getMedia() != null) {
            // Media types other than MP4, JPG and PNG are still logged, with an empty name.
            String name = "";
            if (Message.MediaType.MP4 == sendChatService.newMessage.getMedia().getType()) {
                name = "video";
            } else if (Message.MediaType.JPG == sendChatService.newMessage.getMedia().getType() || Message.MediaType.PNG == sendChatService.newMessage.getMedia().getType()) {
                name = "photo";
            }
            AnalyticsEvents.trackChatMediaSent(sendChatService.newMessage.getReplyPrice(), name, sendChatService.newMessage.getReceiverName(), sendChatService.newMessage.getReceiverId());
            // The return keeps a media message from also being logged as a plain message.
            return;
        }
        AnalyticsEvents.trackChatMessageSent(sendChatService.newMessage.getReplyPrice(), sendChatService.newMessage.getReceiverName(), sendChatService.newMessage.getReceiverId());
    }
}
