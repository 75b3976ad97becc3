/*
 * Assigns the nine view fields of PhoneInputFragment from its inflated layout and nulls them all
 * on unbind. PhoneInputFragment keeps the returned Unbinder and calls unbind in onDestroyView.
 * After unbind the stored target is null, so a second call throws IllegalStateException.
 */
package com.ixberel.swag.ui.login.phone;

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

    // Each call passes the view id, a description naming the field and the class the field
    // expects; these types must match both the layout's views and the @BindView field types.
    target.mTextLoginTitle = Utils.b(source, R.id.text_title, "field 'mTextLoginTitle'", TextView.class);
    target.mButtonNext = Utils.b(source, R.id.button_next, "field 'mButtonNext'", ImageView.class);
    target.mLayoutCountryCode = Utils.b(source, R.id.layout_country_code, "field 'mLayoutCountryCode'", RelativeLayout.class);
    target.mTextCountryName = Utils.b(source, R.id.text_country_name, "field 'mTextCountryName'", TextView.class);
    target.mTextCountryCode = Utils.b(source, R.id.text_country_code, "field 'mTextCountryCode'", TextView.class);
    // The phone input is bound from the id text_phone_code; the field name and the id differ, so a
    // layout change must keep this id.
    target.mInputPhone = Utils.b(source, R.id.text_phone_code, "field 'mInputPhone'", EditText.class);
    target.mTextWrongPhoneFormat = Utils.b(source, R.id.text_wrong_phone_format, "field 'mTextWrongPhoneFormat'", TextView.class);
    target.mButtonReceiveVerifyCode = Utils.b(source, R.id.button_receive_verify_code, "field 'mButtonReceiveVerifyCode'", Button.class);
    target.mButtonBack = Utils.b(source, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PhoneInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, and only the local copy is used below.
    this.target = null;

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
