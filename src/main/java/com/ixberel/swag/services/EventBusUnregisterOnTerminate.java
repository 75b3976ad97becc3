/*
 * An Action with the same body as EventBusUnregisterOnDispose. UploadResponseConsumer passes it to
 * doOnTerminate, so the service leaves the default EventBus when the upload chain completes or
 * fails. The guard lets it run harmlessly when the service is already unregistered.
 */
package com.ixberel.swag.services;

import io.reactivex.functions.Action;

import org.greenrobot.eventbus.EventBus;

final class EventBusUnregisterOnTerminate implements Action {
    private final SendChatService sendChatService;

    EventBusUnregisterOnTerminate(SendChatService sendChatService) {
        this.sendChatService = sendChatService;
    }

    @Override
    public final void run() {
        final SendChatService sendChatService = this.sendChatService;
        if (EventBus.getDefault().isRegistered(sendChatService)) {
            EventBus.getDefault().unregister(sendChatService);
        }
    }
}
