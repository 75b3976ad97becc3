/*
 * Handles the positive button of the block alert: a click passes the stored user and activity to
 * the fragment's blockUser, ignoring which dialog and button fired it.
 */
package com.ixberel.swag.feature.profile;

import android.content.DialogInterface;

import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.User;

final class BlockConfirmListener implements DialogInterface.OnClickListener {

    private final ProfileFragment profileFragment;
    private final User user;
    private final BaseActivity baseActivity;

    @Override
    public final void onClick(DialogInterface ignored, int which) {
        profileFragment.blockUser(user, baseActivity);
    }

    /**
     * The user and activity are fixed when the alert is built and used unchanged at click time.
     */
    BlockConfirmListener(final ProfileFragment profileFragment, final User user,
                         final BaseActivity baseActivity) {
        this.profileFragment = profileFragment;
        this.user = user;
        this.baseActivity = baseActivity;
    }
}
