/*
 * Click handler for the back and modify-phone controls on the SMS screen. It passes its fragment
 * to the navigator's showVerifySmsScreen when a navigator is attached.
 */
package com.ixberel.swag.feature.login.phone.verifysms;

import android.view.View;

final class ModifyPhoneClickListener implements View.OnClickListener {
  private final VerifySmsFragment fragment;

  ModifyPhoneClickListener(VerifySmsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    if (fragment.navigator != null) {
      fragment.navigator.showVerifySmsScreen(fragment);
    }
  }
}
