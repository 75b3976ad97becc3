/*
 * Makes its view visible and then starts the platform fade-in animation on it.
 * ViewAnimations.showView posts this runnable to the view's queue.
 */
package com.ixberel.swag.utils;

import android.view.View;
import android.view.animation.AnimationUtils;

final class FadeInRunnable implements Runnable {

    private final View view;

    FadeInRunnable(final View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        final View view = this.view;

        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
    }

}
