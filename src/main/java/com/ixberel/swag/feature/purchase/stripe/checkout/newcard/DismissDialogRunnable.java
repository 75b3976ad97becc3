/*
 * Dismisses the activity's progress dialog when run, and does nothing if no order was submitted
 * and the dialog was never created.
 */
package com.ixberel.swag.feature.purchase.stripe.checkout.newcard;

final class DismissDialogRunnable implements Runnable {
  private final AddNewCreditCardActivity activity;

  @Override
  public final void run() {
    AddNewCreditCardActivity dialog = activity;
    if(dialog.progressDialog != null) {
      dialog.progressDialog.dismiss();
    }

  }

  DismissDialogRunnable(AddNewCreditCardActivity activity) {
    this.activity = activity;
  }
}
