/*
 * Binds the SMS-verification fragment's view fields to its layout in the ButterKnife binding
 * style. The constructor resolves each field by resource id and expected type, and unbind drops
 * every reference again.
 */
package com.ixberel.swag.feature.login.phone.verifysms;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class VerifySmsFragment_ViewBinding implements Unbinder {
  private VerifySmsFragment target;

  public VerifySmsFragment_ViewBinding(VerifySmsFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes findRequiredViewAsType throw, with the quoted field
    // name in the message.
    target.mButtonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
    target.mTextLoginTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextLoginTitle'", TextView.class);
    target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTextPhone'", TextView.class);
    target.mInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.text_verify_code, "field 'mInputVerifyCode'", EditText.class);
    target.mButtonResendCode = Utils.findRequiredViewAsType(source, R.id.button_resend_code, "field 'mButtonResendCode'", Button.class);
    target.mTextModifyPhone = Utils.findRequiredViewAsType(source, R.id.text_modify_phone, "field 'mTextModifyPhone'", TextView.class);
    target.mTextWrongCode = Utils.findRequiredViewAsType(source, R.id.text_wrong_verify_code, "field 'mTextWrongCode'", TextView.class);
    target.mLayoutVerifyCodeHint = Utils.findRequiredViewAsType(source, R.id.layout_verify_code_hint, "field 'mLayoutVerifyCodeHint'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    VerifySmsFragment target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why the timer and failure callbacks
    // check them first.
    target.mButtonBack = null;
    target.mTextLoginTitle = null;
    target.mTextPhone = null;
    target.mInputVerifyCode = null;
    target.mButtonResendCode = null;
    target.mTextModifyPhone = null;
    target.mTextWrongCode = null;
    target.mLayoutVerifyCodeHint = null;
  }
}
