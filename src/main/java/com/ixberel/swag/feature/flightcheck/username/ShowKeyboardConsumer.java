/*
 * Activity consumer that forces the soft keyboard open for the fragment's username field, using
 * the InputMethodManager of the activity it receives.
 */
package com.ixberel.swag.feature.flightcheck.username;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class ShowKeyboardConsumer implements ActivityConsumer {
    private final UsernameInputFragment fragment;

    @Override
    public final void accept(BaseActivity baseActivity) {
        UsernameInputFragment usernameInputFragment = fragment;

        InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // getSystemService can return null, in which case the keyboard is simply not shown.
        if (imm != null) {
            imm.showSoftInput(usernameInputFragment.mInputUsername, InputMethodManager.SHOW_FORCED);
        }
    }

    ShowKeyboardConsumer(UsernameInputFragment fragment) {
        this.fragment = fragment;
    }
}
