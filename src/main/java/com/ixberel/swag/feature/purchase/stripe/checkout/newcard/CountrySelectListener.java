/*
 * Handles a pick in the country dialog. It shows the chosen name, shows the state row and its
 * divider only for the United States, and re-validates so the pay button reflects whether a state
 * is now needed.
 */
package com.ixberel.swag.feature.purchase.stripe.checkout.newcard;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

final class CountrySelectListener implements MaterialDialog.ListCallback {
  private final AddNewCreditCardActivity activity;

  @Override
  public final void onSelection(MaterialDialog dialog, android.view.View itemView, int position, CharSequence text) {
    // An empty selection leaves the previous country and row visibility untouched.
    if(!TextUtils.isEmpty(text)) {
      activity.mTextViewCountry.setText(text);
      boolean isUs = activity.isUsCountry();
      activity.mDividerCountryState.setVisibility(isUs ? android.view.View.VISIBLE : android.view.View.GONE);
      activity.mViewGroupState.setVisibility(isUs ? android.view.View.VISIBLE : android.view.View.GONE);
      activity.updateButtonState();
    }

  }

  CountrySelectListener(AddNewCreditCardActivity activity) {
    this.activity = activity;
  }
}
