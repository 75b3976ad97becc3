/*
 * Closes the confirmation dialog on cancel without placing the order; one shared instance serves
 * every dialog since it keeps no state.
 */
package com.ixberel.swag.feature.purchase.stripe.checkout.newcard;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  static final DialogInterface.OnClickListener dismissListener = new DismissClickListener();

  private DismissClickListener() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AddNewCreditCardActivity.dismissDialog(dialog);
  }
}
