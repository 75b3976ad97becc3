/*
 * Hides the soft keyboard for the phone-input fragment once it is given the activity, using the
 * fragment's view window token to identify the window.
 */
package com.ixberel.swag.feature.login.phone.phoneinput;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class HideKeyboardCallback implements ActivityConsumer {
  private final PhoneInputFragment fragment;

  HideKeyboardCallback(PhoneInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(BaseActivity activity) {
    Fragment fragment = this.fragment;
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // This needs the fragment to have a view; BackClickListener checks getView() before passing
      // this callback. Flag 0 adds no extra hide conditions.
      imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
    }
  }
}
