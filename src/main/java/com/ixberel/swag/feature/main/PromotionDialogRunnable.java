/*
 * Shows the promotion dialog for the activity's promotion URL unless the "promotion" preferences
 * hold true under that URL as the key; a missing key reads as false. promotionPending is cleared
 * only when the dialog is actually shown.
 */
package com.ixberel.swag.feature.main;

import android.content.Context;

import com.ixberel.swag.widget.dialog.PromotionDialog;

final class PromotionDialogRunnable implements Runnable {

    private final MainActivity activity;

    @Override
    public final void run() {
        if (!activity.getSharedPreferences("promotion", Context.MODE_PRIVATE)
                .getBoolean(activity.promotion.url, false)) {
            PromotionDialog dialog = new PromotionDialog(activity, true);
            dialog.setPromotionUrl(activity.promotion.url);
            dialog.show();
            activity.promotionPending = false;
        }
    }

    PromotionDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
