/*
 * Opens the purchase screen through IntentNavigator, passing true, when the current-points text is
 * tapped.
 */
package com.ixberel.swag.feature.purchase.iab;

import android.view.View;

import com.ixberel.swag.utils.IntentNavigator;

final class CurrentPointClickListener implements View.OnClickListener {
    private final IabActivity activity;

    @Override
    public final void onClick(View v) {
        IntentNavigator.openPurchase(activity, true);
    }

    CurrentPointClickListener(IabActivity activity) {
        this.activity = activity;
    }
}
