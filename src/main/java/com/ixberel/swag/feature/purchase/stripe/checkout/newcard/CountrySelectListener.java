package com.ixberel.swag.feature.purchase.stripe.checkout.newcard;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Applies a picked country and ignores empty selections. The state row and its divider show only
 * for the US, and the pay button is then re-validated.
 */
final class CountrySelectListener implements MaterialDialog.ListCallback {
  private final AddNewCreditCardActivity activity;

  @Override
  public final void onSelection(MaterialDialog dialog, android.view.View itemView, int position, CharSequence text) {
    AddNewCreditCardActivity activity = this.activity;
    if(!TextUtils.isEmpty(text)) {
      activity.mTextViewCountry.setText(text);
      boolean isUs = activity.isUsCountry();
      // 0 is View.VISIBLE and 8 is View.GONE.
      activity.mDividerCountryState.setVisibility(isUs ? 0 : 8);
      activity.mViewGroupState.setVisibility(isUs ? 0 : 8);
      activity.updateButtonState();
    }

  }

  CountrySelectListener(AddNewCreditCardActivity activity) {
    this.activity = activity;
  }
}
