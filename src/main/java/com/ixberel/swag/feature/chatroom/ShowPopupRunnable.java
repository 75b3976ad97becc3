/*
 * Shows the keyboard height popup at x 0, y 0 over its parent view, with a transparent background.
 * It does so only when the popup isn't already showing and the parent has a window token. Without
 * a token the parent isn't attached to a window, and showing a popup would fail.
 */
package com.ixberel.swag.feature.chatroom;

import android.graphics.drawable.ColorDrawable;

import com.ixberel.swag.utils.keyboard.KeyboardHeightProvider;

final class ShowPopupRunnable implements Runnable {
    ShowPopupRunnable(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void run() {
        KeyboardHeightProvider keyboardHeightProvider = this.activity.keyboardPopup;
        if (!keyboardHeightProvider.isShowing() && keyboardHeightProvider.parentView.getWindowToken() != null) {
            keyboardHeightProvider.setBackgroundDrawable(new ColorDrawable(0));
            keyboardHeightProvider.showAtLocation(keyboardHeightProvider.parentView, 0, 0, 0);
        }
    }

    private final ChatRoomActivity activity;
}
