/*
 * Forwards a click on its view to the presenter's refreshUser; the clicked view is ignored.
 */
package com.ixberel.swag.feature.profile;

import android.view.View;

final class SendGiftClickListener implements View.OnClickListener {

    private final ProfileFragment profileFragment;

    @Override
    public final void onClick(View ignored) {
        profileFragment.presenter.refreshUser();
    }

    SendGiftClickListener(final ProfileFragment profileFragment) {
        super();
        this.profileFragment = profileFragment;
    }
}
