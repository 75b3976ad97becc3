/*
 * Forwards a click on whatever view it is set on to the presenter's onUserDetails; the clicked
 * view is ignored.
 */
package com.ixberel.swag.feature.profile;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {
    private final ProfileFragment profileFragment;

    @Override
    public final void onClick(View ignored) {
        profileFragment.presenter.onUserDetails();
    }

    ChatClickListener(final ProfileFragment profileFragment) {
        super();
        this.profileFragment = profileFragment;
    }
}
