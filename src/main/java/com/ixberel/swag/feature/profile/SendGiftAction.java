/*
 * Binds the send-gift button to StartChatWithUserListener for one user, passing the user id,
 * "chat" and (byte) 0 as given. The button then starts a chat with that user.
 */
package com.ixberel.swag.feature.profile;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.chatroom.StartChatWithUserListener;

final class SendGiftAction implements ActivityConsumer {

    private final ProfileFragment fragment;
    private final User user;

    @Override
    public final void accept(BaseActivity baseActivity) {
        // Setting the listener replaces any earlier one, so the button always targets the user
        // from the most recent showFollowState call.
        fragment.mButtonSendGift.setOnClickListener(
                new StartChatWithUserListener(baseActivity, user.getUserId(), "chat", (byte) 0));
    }

    SendGiftAction(ProfileFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }
}
