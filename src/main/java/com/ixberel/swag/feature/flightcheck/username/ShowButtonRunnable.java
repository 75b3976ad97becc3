/*
 * Returns the username form to its normal state by showing the Next button and hiding the error
 * text; it changes views, so it must run on the UI thread, as ShowButtonCallback arranges.
 */
package com.ixberel.swag.feature.flightcheck.username;

import android.view.View;

final class ShowButtonRunnable implements Runnable {
    private final UsernameInputFragment fragment;

    @Override
    public final void run() {
        UsernameInputFragment fragment = this.fragment;
        // This undoes what ShowErrorRunnable shows.
        fragment.mButtonNext.setVisibility(View.VISIBLE);
        fragment.mTextErrorUsername.setVisibility(View.GONE);
    }

    ShowButtonRunnable(UsernameInputFragment fragment) {
        this.fragment = fragment;
    }
}
