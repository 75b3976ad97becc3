/*
 * Handles the server's answer to a purchase submission. On completion it asks the billing helper
 * to consume the purchase and reports through the fragment's consumeListener. On error it logs to
 * Crashlytics and analytics, counts the failure on the fragment, and shows either a retry dialog
 * or a final error. The fields are package-visible so that RetryClickListener can reuse the
 * fragment and purchase for another attempt.
 */
package com.ixberel.swag.feature.vip;

import android.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.ixberel.swag.R;
import com.ixberel.swag.iab.IabHelper;
import com.ixberel.swag.iab.Purchase;
import com.ixberel.swag.utils.Analytics;

import java.util.Currency;
import java.util.Locale;
import java.util.Map;

final class PurchaseObserver extends io.reactivex.observers.DisposableCompletableObserver {
  final VipDialogFragment fragment;
  final Purchase purchase;
  final Map params;

  PurchaseObserver(VipDialogFragment fragment, Purchase purchase, Map params) {
    this.fragment = fragment;
    this.purchase = purchase;
    this.params = params;
  }

  @Override public void onComplete() {
    // the server call succeeded, so consume the purchase
    try {
      // If another async billing operation is in progress, the exception is caught and the consume
      // is not attempted.
      fragment.iabHelper.consumeAsync(purchase, fragment.consumeListener);
    } catch (IabHelper.IabAsyncInProgressException e) {
    }
  }

  @Override public void onError(Throwable error) {
    Crashlytics.logException(error);
    error.printStackTrace();

    // The Answers purchase event is only logged for order ids with this prefix.
    if (purchase.orderId.startsWith("GPA")) {
      Answers.getInstance().logPurchase(new PurchaseEvent().putCurrency(Currency.getInstance(Locale.getDefault()))
          .putItemId(fragment.selectedSubscription.getSku())
          .putItemName(fragment.selectedSubscription.getSku())
          .putSuccess(false)
          .putCustomAttribute("device_type", "Android")
          .putCustomAttribute("user_id", fragment.user.getUserId()));
    }

    // This writes into the map passed in, so the error message becomes an analytics property. An
    // item type of subs gives the event name completeOrder.subs.failure.
    params.put("exception", error.getMessage());
    Analytics.getInstance().trackEventWithProperties("completeOrder." + purchase.itemType + ".failure", params);

    fragment.purchaseFailCount++;

    // The counter lives on the fragment and is reset only by a new successful billing purchase.
    // Failures 1 and 2 offer Retry; failure 3 onward shows a final error with OK.
    if (fragment.purchaseFailCount <= 2) {
      new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.general_fail)
          .setMessage(R.string.error_network_retry)
          .setPositiveButton(R.string.retry, new RetryClickListener(this, purchase))
          .show();
    } else {
      new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.general_fail)
          .setMessage(R.string.error_purchase)
          .setPositiveButton(R.string.general_ok, DismissClickListener.DISMISS_LISTENER)
          .show();
    }
  }
}
