/*
 * Forwards a click on its view to the fragment's onFollowClicked; the clicked view is ignored.
 */
package com.ixberel.swag.feature.profile;

import android.view.View;

final class EditProfileClickListener implements View.OnClickListener {

    private final ProfileFragment profileFragment;

    EditProfileClickListener(final ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void onClick(View ignored) {
        profileFragment.onFollowClicked();
    }

}
