/*
 * One class serves both directions, chosen by the show flag. A show listener acts only at the
 * start and a hide listener only at the end, so the toast stays visible for the whole animation
 * either way.
 */
package com.ixberel.swag.feature.chatroom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the send-error toast as its slide-in starts, or hides it once its slide-out ends.
 */
final class ToastAnimatorListener extends AnimatorListenerAdapter {
    private final ChatRoomActivity activity;
    private final boolean show;

    ToastAnimatorListener(ChatRoomActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (show && activity.mTextToast != null) activity.mTextToast.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // INVISIBLE rather than GONE keeps the toast's layout space.
        if (!show && activity.mTextToast != null) activity.mTextToast.setVisibility(View.INVISIBLE);
    }
}
