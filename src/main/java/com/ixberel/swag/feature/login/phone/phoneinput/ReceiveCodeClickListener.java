/*
 * Sends the fragment's last parsed phone number to the presenter when the receive-code button is
 * tapped; showVerifyButton shows that button after a valid parse.
 */
package com.ixberel.swag.feature.login.phone.phoneinput;

import android.view.View;

final class ReceiveCodeClickListener implements View.OnClickListener {
  private final PhoneInputFragment fragment;

  ReceiveCodeClickListener(PhoneInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.presenter.verifyPhoneNumber(fragment.phoneNumber);
  }
}
