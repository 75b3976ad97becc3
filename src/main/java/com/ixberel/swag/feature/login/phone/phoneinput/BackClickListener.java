/*
 * Back-button handler for the phone-input screen. It asks the login flow for the login screen,
 * then hides the soft keyboard if the fragment still has a view.
 */
package com.ixberel.swag.feature.login.phone.phoneinput;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  private final PhoneInputFragment fragment;

  BackClickListener(PhoneInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    if (fragment.listener != null) {
      fragment.listener.showLoginScreen();
    }
    if (fragment.getView() != null) {
      fragment.withActivity(new HideKeyboardCallback(fragment));
    }
  }
}
