/*
 * Completion action that hides the unlock progress view and the rating percentage text. Each view
 * is checked for null, so a missing view is skipped rather than causing a failure.
 */
package com.ixberel.swag.feature.message.detail;

import android.view.View;

final class HideProgressAction implements io.reactivex.functions.Action {
    private final MessageDetailFragment fragment;

    HideProgressAction(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.mProgressUnlock != null) {
            this.fragment.mProgressUnlock.setVisibility(View.GONE);
        }
        if (this.fragment.mTextRatingPercentage != null) {
            this.fragment.mTextRatingPercentage.setVisibility(View.GONE);
        }
    }
}
