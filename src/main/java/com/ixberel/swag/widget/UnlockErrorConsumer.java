/*
 * Reports a failed unlock. It tells the listener the unlock was cancelled and shows a long error
 * toast.
 */
package com.ixberel.swag.widget;

import android.widget.Toast;

import com.ixberel.swag.R;

final class UnlockErrorConsumer implements io.reactivex.functions.Consumer {
    private final UnlockMediaView unlockMediaView;

    @Override
    public final void accept(Object ignored) {
        UnlockMediaView mediaView = this.unlockMediaView;
        // The toast is shown even when no listener is set.
        if (mediaView.listener != null) {
            mediaView.listener.onCancel();
        }
        Toast.makeText(mediaView.context, R.string.error_unlock_failed, Toast.LENGTH_LONG).show();
    }

    UnlockErrorConsumer(UnlockMediaView unlockMediaView) {
        this.unlockMediaView = unlockMediaView;
    }
}
