/*
 * Fills the point shop once billing setup finishes. On failure it shows the error and returns to
 * the shop. On success it fills up to eleven product tiles from the activity's consumables and
 * store inventory, giving each its points, price, label, discount and a click listener that starts
 * a purchase. It then has the activity resend purchases already owned, so mConsumables and
 * mInventory must be loaded before setup completes.
 */
package com.ixberel.swag.feature.purchase.iab;

import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.Consumable;
import com.ixberel.swag.iab.IabHelper;
import com.ixberel.swag.iab.IabResult;
import com.ixberel.swag.iab.SkuDetails;
import com.ixberel.swag.utils.NumberFormatUtil;

final class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
    private final IabActivity activity;

    @Override
    public final void onIabSetupFinished(IabResult result, IabHelper helper) {
        // Stored before the success check so onActivityResult and onDestroy can reach the helper
        // even when setup failed.
        activity.iabHelper = helper;
        if (!result.isSuccess()) {
            com.orhanobut.logger.Logger.d("IAP setup failed");
            activity.returnToPurchaseWithError(result.message);
            return;
        }

        boolean isValidated = (activity.iabHelper != null && activity.mInventory != null && activity.mConsumables != null);
        if (isValidated) {
            for (int i = 0; i < activity.mConsumables.size(); i++) {
                // Caps the index at 10, matching the eleven tiles layout_product0 to
                // layout_product10 that onCreate collects into mProductLayouts.
                if (i > 10)
                    break;

                Consumable consumable = activity.mConsumables.get(i);
                // Two tiles per row after the first: i=1 and i=2 give row 1, i=3 and i=4 give row
                // 2; i=0 gives row 0, which this loop never reveals.
                int index = (i + 1) / 2;
                if (i > 0 && index < activity.mRowLayouts.size()) {
                    activity.mRowLayouts.get(index).setVisibility(View.VISIBLE);
                }

                activity.mProductLayouts.get(i).setVisibility(View.VISIBLE);

                IabActivity.ViewHolder holder = new IabActivity.ViewHolder(activity.mProductLayouts.get(i));
                int point = consumable.getContext().getPointAmount() + consumable.getContext().getBonusAmount();
                holder.mTextPoint.setText(NumberFormatUtil.INSTANCE.getDecimalFormat().format(point));

                SkuDetails product = activity.mInventory.getSkuDetails(consumable.getSku());
                // A SKU missing from the inventory ends the loop. This tile then shows points but
                // no price or click listener, and later consumables stay hidden.
                if (product == null) break;

                String price = product.currency + product.price;
                holder.mTextPrice.setText(price);

                if (consumable.getContext().isMostPopular() || consumable.getContext().isBestValue())
                    holder.mTextDiscount.setBackgroundResource(R.drawable.bg_product_label);
                else
                    holder.mTextDiscount.setBackground(null);

                // Bonus as a truncated whole percentage of base points: 500 points with a 75 bonus
                // gives 15.
                holder.mTextDiscount.setText(activity.getString(R.string.buy_points_discount, (int)(consumable.getContext().getBonusAmount() * 100.0d / consumable.getContext().getPointAmount())));

                activity.mProductLayouts.get(i).setOnClickListener(new ConsumableClickListener(activity, consumable));
            }

            // Process Purchase Item in case, find the unhandled item
            activity.processOwnedPurchases();
        } else {
            boolean productListIsNull = activity.mConsumables == null;
            activity.returnToPurchaseWithError(String.format("IabHelper is null? %s\nInventory is null? %s\nProduct list is null? %s", activity.iabHelper == null, activity.mInventory == null, productListIsNull));
        }
    }

    BillingSetupListener(IabActivity activity) {
        this.activity = activity;
    }
}
