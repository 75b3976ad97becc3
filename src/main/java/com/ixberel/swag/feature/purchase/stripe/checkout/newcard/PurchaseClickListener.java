/*
 * Continues the purchase when the confirmation dialog's positive button is tapped, going through
 * the presenter, which calls back the activity's submitOrder.
 */
package com.ixberel.swag.feature.purchase.stripe.checkout.newcard;

import android.content.DialogInterface;

final class PurchaseClickListener implements DialogInterface.OnClickListener {
  private final AddNewCreditCardActivity activity;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.presenter.confirmPurchase();
  }

  PurchaseClickListener(AddNewCreditCardActivity activity) {
    this.activity = activity;
  }
}
