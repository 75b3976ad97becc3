/*
 * Wires the nine views of the username input layout into the fields of UsernameInputFragment and
 * clears them again. The fragment keeps the Unbinder returned from ButterKnife.bind in
 * onCreateView and calls unbind from onDestroyView, after which all nine view fields are null. The
 * target reference is cleared before the fields, so only the first unbind succeeds and any later
 * call throws.
 */
package com.ixberel.swag.ui.login.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class UsernameInputFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only until unbind; the null check in unbind relies on it.
     */
    private UsernameInputFragment target;

    public UsernameInputFragment_ViewBinding(UsernameInputFragment target, View source) {
        this.target = target;

        target.mTextLoginTitle = Utils.b(source, R.id.text_title, "field 'mTextLoginTitle'", TextView.class);
        target.mInputUsername = Utils.b(source, R.id.input_username, "field 'mInputUsername'", EditText.class);
        target.mTextErrorUsername = Utils.b(source, R.id.text_error_username, "field 'mTextErrorUsername'", TextView.class);
        target.mButtonNext = Utils.b(source, R.id.button_next, "field 'mButtonNext'", Button.class);
        target.mProgressUsername = Utils.b(source, R.id.progress_username, "field 'mProgressUsername'", ProgressBar.class);
        target.mButtonRandomUsername = Utils.b(source, R.id.button_random_username, "field 'mButtonRandomUsername'", ImageButton.class);
        target.mButtonPref1 = Utils.b(source, R.id.button_pref1, "field 'mButtonPref1'", Button.class);
        target.mButtonPref2 = Utils.b(source, R.id.button_pref2, "field 'mButtonPref2'", Button.class);
        target.mLayoutRegisterPreferences = Utils.b(source, R.id.layout_register_preferences, "field 'mLayoutRegisterPreferences'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        UsernameInputFragment target = this.target;
        // A repeat unbind ends here with IllegalStateException rather than nulling fields a second
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point any fragment code that touches these fields sees null.
        target.mTextLoginTitle = null;
        target.mInputUsername = null;
        target.mTextErrorUsername = null;
        target.mButtonNext = null;
        target.mProgressUsername = null;
        target.mButtonRandomUsername = null;
        target.mButtonPref1 = null;
        target.mButtonPref2 = null;
        target.mLayoutRegisterPreferences = null;
    }
}
