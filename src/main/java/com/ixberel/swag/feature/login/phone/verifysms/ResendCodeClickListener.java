/*
 * Routes a tap on the resend button to the fragment, which requests a new code and restarts the
 * screen's countdown.
 */
package com.ixberel.swag.feature.login.phone.verifysms;

import android.view.View;

final class ResendCodeClickListener implements View.OnClickListener {
  private final VerifySmsFragment fragment;

  ResendCodeClickListener(VerifySmsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.onResendRequested();
  }
}
