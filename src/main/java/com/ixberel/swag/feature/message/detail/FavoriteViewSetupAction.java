/*
 * Sets up the favorite toggle once the message and the current user are known. The toggle is shown
 * and wired only for a message from another user with a non-zero unlock price. The first time that
 * happens, the VIP favorite hint fades in, and the hint preferences record that it was shown.
 */
package com.ixberel.swag.feature.message.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class FavoriteViewSetupAction implements io.reactivex.functions.Action {
    private final MessageDetailFragment fragment;

    FavoriteViewSetupAction(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() != null && this.fragment.message != null) {
            // The toggle is hidden first, so own messages, a null price and a zero price all end
            // with no toggle.
            this.fragment.mToggleFavorite.setVisibility(View.GONE);
            // A null unlock price is tested before intValue(), so it counts as free rather than
            // failing.
            if (!this.fragment.message.getSender().equals(this.fragment.currentUser.getUserId()) && this.fragment.message.getUnlockPrice() != null && this.fragment.message.getUnlockPrice().intValue() != 0) {
                this.fragment.mToggleFavorite.setVisibility(View.VISIBLE);
                this.fragment.mToggleFavorite.setChecked(this.fragment.message.isFavorite());
                this.fragment.mToggleFavorite.setOnClickListener(new MessageDetailFragment.FavoriteClickListener(this.fragment));
                SharedPreferences sharedPref = this.fragment.getActivity().getSharedPreferences("hint", Context.MODE_PRIVATE);
                // The flag is written even when the hint was already visible, so the hint is
                // offered at most once while these preferences last.
                if (!sharedPref.getBoolean("hint_vip_shown", false)) {
                    View hint = this.fragment.mHintViewVipFavorite;
                    if (hint.getVisibility() != View.VISIBLE) {
                        hint.setVisibility(View.VISIBLE);
                        // Alpha is set to 0 before the animator starts, so the hint does not flash
                        // at full opacity during the delay. The 500 ms fade then begins after 1000
                        // ms.
                        hint.setAlpha(0.0f);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(hint, View.ALPHA, 0.0f, 1.0f);
                        animator.setDuration(500);
                        AnimatorSet set = new AnimatorSet();
                        set.play(animator);
                        set.setStartDelay(1000);
                        set.start();
                    }
                    sharedPref.edit().putBoolean("hint_vip_shown", true).apply();
                }
            }
        }
    }
}
