/*
 * Animation listener that, when the fade ends, sets the camera fragment's long-press hint to GONE
 * so it no longer takes layout space.
 */
package com.ixberel.swag.feature.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the long-press hint once it has faded out.
 */
final class HintFadeListener extends AnimatorListenerAdapter {
    private final CameraFullyGPUFragment fragment;

    HintFadeListener(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The hint field is read only when the animation ends, and a null hint is skipped.
        if (fragment.mHintLongpressVideo != null) fragment.mHintLongpressVideo.setVisibility(View.GONE);
    }
}
