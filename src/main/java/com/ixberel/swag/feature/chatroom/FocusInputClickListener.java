/*
 * Click listener that moves focus to the chat input, which fires InputChatFocusListener when that
 * listener is attached to the input.
 */
package com.ixberel.swag.feature.chatroom;

import android.view.View;

final class FocusInputClickListener implements View.OnClickListener {
    FocusInputClickListener(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.mInputChat.requestFocus();
    }

    private final ChatRoomActivity activity;
}
