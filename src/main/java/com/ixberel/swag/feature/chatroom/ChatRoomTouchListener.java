/*
 * Forwards every touch on the view it is attached to into the activity's handleTouch, whose result
 * decides whether the event counts as consumed.
 */
package com.ixberel.swag.feature.chatroom;

import android.view.MotionEvent;
import android.view.View;

final class ChatRoomTouchListener implements View.OnTouchListener {
    private final ChatRoomActivity activity;

    ChatRoomTouchListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.activity.handleTouch(event);
    }
}
