/*
 * Animator listener that hides the activity's page indicator when its fade animation ends. The
 * start, cancel and repeat callbacks do nothing.
 */
package com.ixberel.swag.feature.message.detail;

import android.animation.Animator;
import android.view.View;

final class HideIndicatorAnimatorListener implements Animator.AnimatorListener {
    private final MessageDetailActivity activity;

    HideIndicatorAnimatorListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        // The null check handles the case where the indicator field was already cleared by
        // unbinding before the animation finished.
        if(activity.mTextIndicator != null) {
            activity.mTextIndicator.setVisibility(View.GONE);
        }
    }

}
