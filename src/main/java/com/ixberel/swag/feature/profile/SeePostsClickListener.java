/*
 * Forwards a click on its view to the presenter's closeOnError; the clicked view is ignored.
 */
package com.ixberel.swag.feature.profile;

import android.view.View;

final class SeePostsClickListener implements View.OnClickListener {

    private final ProfileFragment profileFragment;

    @Override
    public final void onClick(View ignored) {
        profileFragment.presenter.closeOnError();
    }

    SeePostsClickListener(final ProfileFragment profileFragment) {
        super();
        this.profileFragment = profileFragment;
    }

}
