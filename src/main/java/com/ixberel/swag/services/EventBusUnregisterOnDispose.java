/*
 * An RxJava Action that takes the given SendChatService off the default EventBus when run. The
 * isRegistered check means unregister is called only for a subscriber that is currently
 * registered.
 */
package com.ixberel.swag.services;

import io.reactivex.functions.Action;

import org.greenrobot.eventbus.EventBus;

final class EventBusUnregisterOnDispose implements Action {
    private final SendChatService sendChatService;

    EventBusUnregisterOnDispose(SendChatService sendChatService) {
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
