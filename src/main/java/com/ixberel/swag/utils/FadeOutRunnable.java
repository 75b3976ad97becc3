/*
 * Starts the platform fade-out animation and sets the view to GONE in the same run.
 * ViewAnimations.hideView posts this runnable to the view's queue.
 */
package com.ixberel.swag.utils;

import android.view.View;
import android.view.animation.AnimationUtils;

final class FadeOutRunnable implements Runnable {

    private final View view;

    FadeOutRunnable(final View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        final View view = this.view;

        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out));
        view.setVisibility(View.GONE);
    }

}
