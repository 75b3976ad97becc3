/*
 * Action that clears the activity's loading flag by setting it to false.
 */
package com.ixberel.swag.feature.chatroom;

import io.reactivex.functions.Action;

final class ResetLoadingAction implements Action {
    private final ChatRoomActivity activity;

    ResetLoadingAction(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loading = false;
    }
}
