/*
 * Shows the state picked in the state dialog and re-validates, so the pay button can turn on once
 * a US address has its state.
 */
package com.ixberel.swag.feature.purchase.stripe.checkout.newcard;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

final class StateSelectListener implements MaterialDialog.ListCallback {
  private final AddNewCreditCardActivity activity;

  @Override
  public final void onSelection(MaterialDialog dialog, android.view.View itemView, int position, CharSequence text) {
    // An empty pick leaves the earlier state in place.
    if(!TextUtils.isEmpty(text)) {
      activity.mTextViewState.setText(text);
      activity.updateButtonState();
    }

  }

  StateSelectListener(AddNewCreditCardActivity activity) {
    this.activity = activity;
  }
}
