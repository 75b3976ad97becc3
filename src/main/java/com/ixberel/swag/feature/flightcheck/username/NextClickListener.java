/*
 * Forwards a click on the view it is attached to straight to the username fragment's
 * onNextClicked, and adds no logic of its own.
 */
package com.ixberel.swag.feature.flightcheck.username;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    private final UsernameInputFragment fragment;

    NextClickListener(UsernameInputFragment usernameInputFragment) {
        this.fragment = usernameInputFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onNextClicked();
    }
}
