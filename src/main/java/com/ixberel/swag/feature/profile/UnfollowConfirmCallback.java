/*
 * Handles the positive button of the unfollow prompt: passes the stored user to the fragment's
 * unfollowUser, ignoring which dialog and button fired it, and does not dismiss the dialog itself.
 */
package com.ixberel.swag.feature.profile;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.data.api.model.User;

final class UnfollowConfirmCallback implements MaterialDialog.SingleButtonCallback {

    private final ProfileFragment profileFragment;
    private final User user;

    @Override
    public final void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        profileFragment.unfollowUser(user);
    }

    UnfollowConfirmCallback(final ProfileFragment profileFragment, final User user) {
        super();
        this.profileFragment = profileFragment;
        this.user = user;
    }
}
