/*
 * Connects the phone-input fragment's view fields to views in the inflated layout, in the
 * ButterKnife binding style. The constructor looks up each field by resource id and expected type.
 * unbind clears them again so the fragment stops holding views. After unbind those fields stay
 * null until a new binding is made.
 */
package com.ixberel.swag.feature.login.phone.phoneinput;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class PhoneInputFragment_ViewBinding implements Unbinder {
  private PhoneInputFragment target;

  public PhoneInputFragment_ViewBinding(PhoneInputFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the id is absent
    // from the layout or the view has another type.
    target.mTextLoginTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextLoginTitle'", TextView.class);
    target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'mButtonNext'", ImageView.class);
    target.mLayoutCountryCode = Utils.findRequiredViewAsType(source, R.id.layout_country_code, "field 'mLayoutCountryCode'", RelativeLayout.class);
    target.mTextCountryName = Utils.findRequiredViewAsType(source, R.id.text_country_name, "field 'mTextCountryName'", TextView.class);
    target.mTextCountryCode = Utils.findRequiredViewAsType(source, R.id.text_country_code, "field 'mTextCountryCode'", TextView.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.text_phone_code, "field 'mInputPhone'", EditText.class);
    target.mTextWrongPhoneFormat = Utils.findRequiredViewAsType(source, R.id.text_wrong_phone_format, "field 'mTextWrongPhoneFormat'", TextView.class);
    target.mButtonReceiveVerifyCode = Utils.findRequiredViewAsType(source, R.id.button_receive_verify_code, "field 'mButtonReceiveVerifyCode'", Button.class);
    target.mButtonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
  }

  @Override
  public final void unbind() {
    PhoneInputFragment target = this.target;
    // unbind may run only once per binding; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so code that runs after unbind, such as
    // delayed callbacks, must null-check these views.
    target.mTextLoginTitle = null;
    target.mButtonNext = null;
    target.mLayoutCountryCode = null;
    target.mTextCountryName = null;
    target.mTextCountryCode = null;
    target.mInputPhone = null;
    target.mTextWrongPhoneFormat = null;
    target.mButtonReceiveVerifyCode = null;
    target.mButtonBack = null;
  }
}
