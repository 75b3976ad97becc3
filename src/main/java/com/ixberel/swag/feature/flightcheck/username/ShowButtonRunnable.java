package com.ixberel.swag.feature.flightcheck.username;

final class ShowButtonRunnable implements Runnable {
    private final UsernameInputFragment fragment;

    @Override
    public final void run() {
        UsernameInputFragment fragment = this.fragment;
        // 0 is View.VISIBLE and 8 is View.GONE; this undoes what ShowErrorRunnable shows.
        fragment.mButtonNext.setVisibility(0);
        fragment.mTextErrorUsername.setVisibility(8);
    }

    ShowButtonRunnable(UsernameInputFragment fragment) {
        this.fragment = fragment;
    }
}
