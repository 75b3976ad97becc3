/*
 * Closes the dialog whose button was pressed, sets the point label on IabActivity to the
 * update-point text, then asks that activity to record the given purchase, in that order.
 */
package com.ixberel.swag.feature.purchase.iab;

import android.content.DialogInterface;

import com.ixberel.swag.R;
import com.ixberel.swag.iab.Purchase;

final class ActivityPointUpdateListener implements DialogInterface.OnClickListener {

    private final IabActivity activity;
    private final Purchase purchase;

    ActivityPointUpdateListener(IabActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss(); activity.mTextMyCurrentPoint.setText(R.string.update_point); activity.updateUserPurchase(purchase);
    }
}
