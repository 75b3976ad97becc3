package com.ixberel.swag.feature.flightcheck.username;

final class ShowErrorRunnable implements Runnable {
    private final UsernameInputFragment fragment;
    private final int textResId;

    @Override
    public final void run() {
        UsernameInputFragment fragment = this.fragment;
        int i = this.textResId;
        // 8 is View.GONE and 0 is View.VISIBLE: the error text replaces the Next button, the
        // reverse of ShowButtonRunnable.
        fragment.mButtonNext.setVisibility(8);
        fragment.mTextErrorUsername.setVisibility(0);
        fragment.mTextErrorUsername.setText(i);
    }

    ShowErrorRunnable(UsernameInputFragment fragment, int i) {
        this.fragment = fragment;
        this.textResId = i;
    }
}
