/*
 * Wires the profile's chat button to start a chat with the shown user: once handed an activity, it
 * sets a StartChatWithUserListener built from that activity, the user's id and the literal tag
 * "chat".
 */
package com.ixberel.swag.feature.profile;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.chatroom.StartChatWithUserListener;

final class ChatButtonBinder implements ActivityConsumer {
    private final ProfileFragment fragment;
    private final User user;

    @Override
    public final void accept(final BaseActivity baseActivity) {
        this.fragment.mButtonChat.setOnClickListener(new StartChatWithUserListener(baseActivity, this.user.getUserId(), "chat"));
    }

    ChatButtonBinder(ProfileFragment profileFragment, User user) {
        this.fragment = profileFragment;
        this.user = user;
    }
}
