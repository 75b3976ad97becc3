/*
 * Sets the profile buttons for whose profile is shown: on the user's own profile the see-posts,
 * chat and send-gift buttons are visible and follow is gone, and on another user's profile it is
 * the reverse. The activity argument is not used.
 */
package com.ixberel.swag.feature.profile;

import android.view.View;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class ProfileButtonsVisibilityAction implements ActivityConsumer {

    private final ProfileFragment profileFragment;
    private final boolean isSelf;

    @Override
    public final void accept(BaseActivity activity) {
        profileFragment.mButtonSeePosts.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        profileFragment.mButtonChat.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        profileFragment.mButtonSendGift.setVisibility(isSelf ? View.VISIBLE : View.GONE);

        profileFragment.mButtonFollow.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    }

    ProfileButtonsVisibilityAction(final ProfileFragment profileFragment, final boolean isSelf) {
        super();
        this.profileFragment = profileFragment;
        this.isSelf = isSelf;
    }
}
