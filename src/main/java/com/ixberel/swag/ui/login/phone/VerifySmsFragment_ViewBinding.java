/*
 * Wires the views of the SMS verification fragment's layout into eight of its fields, one per
 * layout id, and clears them again. The constructor fills the fields of the target from the given
 * root view; unbind nulls the same eight fields and drops the target reference. Because the
 * reference is dropped first, a second unbind call throws instead of passing silently.
 */
package com.ixberel.swag.ui.login.phone;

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
    /**
     * Set only between construction and the first unbind; null afterwards marks the bindings as
     * cleared.
     */
    private VerifySmsFragment target;

    public VerifySmsFragment_ViewBinding(VerifySmsFragment target, View source) {
        this.target = target;

        target.mButtonBack = Utils.b(source, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
        target.mTextLoginTitle = Utils.b(source, R.id.text_title, "field 'mTextLoginTitle'", TextView.class);
        target.mTextPhone = Utils.b(source, R.id.text_phone, "field 'mTextPhone'", TextView.class);
        target.mInputVerifyCode = Utils.b(source, R.id.text_verify_code, "field 'mInputVerifyCode'", EditText.class);
        target.mButtonResendCode = Utils.b(source, R.id.button_resend_code, "field 'mButtonResendCode'", Button.class);
        target.mTextModifyPhone = Utils.b(source, R.id.text_modify_phone, "field 'mTextModifyPhone'", TextView.class);
        target.mTextWrongCode = Utils.b(source, R.id.text_wrong_verify_code, "field 'mTextWrongCode'", TextView.class);
        target.mLayoutVerifyCodeHint = Utils.b(source, R.id.layout_verify_code_hint, "field 'mLayoutVerifyCodeHint'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        VerifySmsFragment target = this.target;
        // Double unbinding fails here, since the target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound view is released so the fragment holds no views once they are unbound.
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
