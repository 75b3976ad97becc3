/*
 * Opens BioEditActivity from the fragment, with the given activity as the intent's context; no
 * extras are sent, so the edit screen gets nothing from here.
 */
package com.ixberel.swag.feature.profile;

import android.content.Intent;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.feature.profile.self.BioEditActivity;

final class OpenBioEditAction implements ActivityConsumer {

    private final ProfileFragment profileFragment;

    @Override
    public final void accept(BaseActivity activity) {
        profileFragment.startActivity(new Intent(activity, BioEditActivity.class));
    }

    OpenBioEditAction(final ProfileFragment profileFragment) {
        super();
        this.profileFragment = profileFragment;
    }
}
