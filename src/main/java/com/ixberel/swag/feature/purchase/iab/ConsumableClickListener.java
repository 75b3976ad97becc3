/*
 * Starts an in-app purchase for one consumable when its tile is tapped. First it records the
 * selection and a fresh random payload on the activity, so the purchase-finished listener can
 * check the returned developer payload and know which item was bought.
 */
package com.ixberel.swag.feature.purchase.iab;

import android.view.View;

import com.ixberel.swag.data.api.model.Consumable;
import com.ixberel.swag.iab.IabHelper;

import java.util.UUID;

final class ConsumableClickListener implements View.OnClickListener {
    private final IabActivity activity;
    private final Consumable consumable;

    @Override
    public final void onClick(View v) {
        try {
            activity.mSelectedConsumable = consumable;
            activity.mPurchasePayload = UUID.randomUUID().toString();

            activity.iabHelper.launchPurchaseFlow(activity, consumable.getSku(), "inapp", 1, activity.mPurchaseFinishedListener, activity.mPurchasePayload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    ConsumableClickListener(IabActivity activity, Consumable consumable) {
        this.activity = activity;
        this.consumable = consumable;
    }
}
