/*
 * On click, passes the fragment's stored username to the presenter's generateRandomUsername and
 * then resets the stored value to an empty string.
 */
package com.ixberel.swag.feature.flightcheck.username;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    private final UsernameInputFragment fragment;

    @Override
    public final void onClick(View v) {
        UsernameInputFragment fragment = this.fragment;
        fragment.presenter.generateRandomUsername(fragment.username);
        fragment.username = "";
    }

    SubmitClickListener(UsernameInputFragment fragment) {
        this.fragment = fragment;
    }
}
