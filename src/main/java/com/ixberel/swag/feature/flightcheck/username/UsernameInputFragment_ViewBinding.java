/*
 * Binds each view field of UsernameInputFragment from the inflated source view and unbinds them
 * again. The constructor looks up nine required views by id and expected class. unbind nulls the
 * same nine fields so the fragment drops its view references. No click listeners are set here; the
 * fragment wires its own in onViewCreated.
 */
package com.ixberel.swag.feature.flightcheck.username;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.DebounceEditText;

public class UsernameInputFragment_ViewBinding implements Unbinder {
    private UsernameInputFragment target;

    public UsernameInputFragment_ViewBinding(UsernameInputFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when an id is absent or the view has
        // the wrong class; the description string names the field in that message.
        target.mTextLoginTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextLoginTitle'", TextView.class);
        target.mInputUsername = Utils.findRequiredViewAsType(source, R.id.input_username, "field 'mInputUsername'", DebounceEditText.class);
        target.mTextErrorUsername = Utils.findRequiredViewAsType(source, R.id.text_error_username, "field 'mTextErrorUsername'", TextView.class);
        target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'mButtonNext'", Button.class);
        target.mProgressUsername = Utils.findRequiredViewAsType(source, R.id.progress_username, "field 'mProgressUsername'", ProgressBar.class);
        target.mButtonRandomUsername = Utils.findRequiredViewAsType(source, R.id.button_random_username, "field 'mButtonRandomUsername'", ImageButton.class);
        target.mButtonPref1 = Utils.findRequiredViewAsType(source, R.id.button_pref1, "field 'mButtonPref1'", Button.class);
        target.mButtonPref2 = Utils.findRequiredViewAsType(source, R.id.button_pref2, "field 'mButtonPref2'", Button.class);
        target.mLayoutRegisterPreferences = Utils.findRequiredViewAsType(source, R.id.layout_register_preferences, "field 'mLayoutRegisterPreferences'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        UsernameInputFragment usernameInputFragment = target;
        // target doubles as the bound flag: the first unbind clears it, and any later call finds
        // null and throws.
        if (usernameInputFragment != null) {
            target = null;
            usernameInputFragment.mTextLoginTitle = null;
            usernameInputFragment.mInputUsername = null;
            usernameInputFragment.mTextErrorUsername = null;
            usernameInputFragment.mButtonNext = null;
            usernameInputFragment.mProgressUsername = null;
            usernameInputFragment.mButtonRandomUsername = null;
            usernameInputFragment.mButtonPref1 = null;
            usernameInputFragment.mButtonPref2 = null;
            usernameInputFragment.mLayoutRegisterPreferences = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
