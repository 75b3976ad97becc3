/*
 * Runs when billing setup reports back, and fills the fragment's product cards from the
 * subscriptions and inventory the fragment already holds. On failure it only logs. On success it
 * stores the helper on the fragment and dismisses the dialog if any required data is missing. It
 * then walks the cards in order, writing title, duration, price and discount, and attaches a
 * ProductClickListener to each. refreshProductViews runs last to apply the selection highlight, so
 * the fragment must load inventory and subscriptions before billing setup starts.
 */
package com.ixberel.swag.feature.vip;

import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.Subscription;
import com.ixberel.swag.iab.IabHelper;
import com.ixberel.swag.iab.IabResult;
import com.ixberel.swag.iab.SkuDetails;

import java.util.List;

final class IabSetupListener implements IabHelper.OnIabSetupFinishedListener {
  private final VipDialogFragment fragment;

  IabSetupListener(VipDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onIabSetupFinished(final IabResult result, final IabHelper iabHelper) {
    // On failure no card gets data or a click listener, and no highlight is applied.
    if (!result.isSuccess()) {
      // Oh noes, there was a problem.
      com.orhanobut.logger.Logger.e("IAP setup failed");
      return;
    }

    fragment.iabHelper = iabHelper;
    if (fragment.iabHelper == null || fragment.inventory == null || fragment.subscriptions == null) {
      fragment.dismiss();
      return;
    }

    //display product
    com.orhanobut.logger.Logger.d("display product");

    // The default selection is index 1, which has no subscription when there is only one, so the
    // selection moves to 0.
    if (fragment.subscriptions.size() == 1) {
      fragment.selectedIndex = 0;
    }
    // Picks the shorter list, so count is the smaller size. For example, 4 subscriptions and 3
    // holders give 3, and 2 subscriptions and 3 holders give 2.
    List tmpViewHolders = fragment.subscriptions.size() > fragment.viewHolders.size() ? fragment.viewHolders : fragment.subscriptions;

    int count = tmpViewHolders.size();
    com.orhanobut.logger.Logger.d(String.valueOf(count));

    for (int i = 0; i < count; i++) {
      final Subscription subscription = fragment.subscriptions.get(i);
      final SkuDetails skuDetails = fragment.inventory.getSkuDetails(subscription.getSku());

      // A missing SKU returns before refreshProductViews, so this card and all later cards keep
      // their earlier state and no highlight is drawn.
      if (skuDetails == null) {
        com.orhanobut.logger.Logger.d("Detail is empty");
        return;
      }

      // The currency text and the price string are joined with no separator.
      final String price = skuDetails.currency + skuDetails.price;

      //mapping to corresponding view
      int titleId = R.string.vip_badge_title_small;
      // Titles follow card position, not the subscription; any index past 2 keeps the small title
      // set above.
      switch (i) {
        case 0:
          titleId = R.string.vip_badge_title_small;
          break;
        case 1:
          titleId = R.string.vip_badge_title_mid;
          break;
        case 2:
          titleId = R.string.vip_badge_title_large;
          break;
      }

      final VipDialogFragment.ViewHolder viewHolder = fragment.viewHolders.get(i);
      final int duration = subscription.getContext().getDurationMonths();
      final int discount = subscription.getContext().getDiscount();

      viewHolder.itemView.setVisibility(View.VISIBLE);
      viewHolder.mTextTitle.setText(fragment.getContext().getResources().getString(titleId));
      viewHolder.mTextDuration.setText(String.valueOf(duration));
      viewHolder.mTextPrice.setText(price);
      viewHolder.mTextDiscount.setText(String.valueOf(fragment.getContext().getResources().getString(R.string.vip_discount, String.valueOf(discount))));
      // INVISIBLE rather than GONE keeps the discount's layout space reserved when the discount is
      // zero.
      viewHolder.mTextDiscount.setVisibility((discount == 0) ? View.INVISIBLE : View.VISIBLE);
      // Each listener captures its own index i, which becomes the fragment's selectedIndex when
      // that card is tapped.
      viewHolder.itemView.setOnClickListener(new ProductClickListener(fragment, i));
    }

    fragment.refreshProductViews();
  }
}
