/*
 * Hides the soft keyboard for the username fragment once it is given a BaseActivity, using that
 * activity's input method service and the window token of the fragment's root view.
 */
package com.ixberel.swag.feature.flightcheck.username;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class HideKeyboardCallback implements ActivityConsumer {
    private final UsernameInputFragment fragment;

    @Override
    public final void accept(BaseActivity activity) {
        Fragment fragment = this.fragment;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then the keyboard is left as it is; the flags
        // argument 0 asks for no special hide behaviour.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
        }
    }

    HideKeyboardCallback(UsernameInputFragment fragment) {
        this.fragment = fragment;
    }
}
