/*
 * Forwards a tap on the country-code row to the presenter, which asks the view to open the
 * country-code picker screen.
 */
package com.ixberel.swag.feature.login.phone.phoneinput;

import android.view.View;

final class CountryCodeClickListener implements View.OnClickListener {
  private final PhoneInputFragment fragment;

  CountryCodeClickListener(PhoneInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.presenter.showCountryCodePicker();
  }
}
