/*
 * Switches the username form into its error state on the UI thread: the Next button is hidden and
 * the error text view is shown, filled from a string resource.
 */
package com.ixberel.swag.feature.flightcheck.username;

import android.view.View;

final class ShowErrorRunnable implements Runnable {
    private final UsernameInputFragment fragment;
    private final int textResId;

    @Override
    public final void run() {
        UsernameInputFragment fragment = this.fragment;
        // The error text replaces the Next button, the reverse of ShowButtonRunnable.
        fragment.mButtonNext.setVisibility(View.GONE);
        fragment.mTextErrorUsername.setVisibility(View.VISIBLE);
        // setText with an int looks up a string resource, so an id that does not name a string
        // resource makes this call throw.
        fragment.mTextErrorUsername.setText(this.textResId);
    }

    ShowErrorRunnable(UsernameInputFragment fragment, int textResId) {
        this.fragment = fragment;
        this.textResId = textResId;
    }
}
