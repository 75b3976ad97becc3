/*
 * Forwards a click on its view to the presenter's onPrimaryAction, reading the fragment's
 * presenter at click time.
 */
package com.ixberel.swag.feature.profile;

import android.view.View;

final class EditBioClickListener implements View.OnClickListener {

    private final ProfileFragment profileFragment;

    @Override
    public final void onClick(View ignored) {
        profileFragment.presenter.onPrimaryAction();
    }

    EditBioClickListener(final ProfileFragment profileFragment) {
        super();
        this.profileFragment = profileFragment;
    }
}
