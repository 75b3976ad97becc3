/*
 * Hides the soft keyboard for the login fragment's window, using the input method service from the
 * host activity passed to accept.
 */
package com.ixberel.swag.feature.login;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class HideKeyboardAction implements ActivityConsumer {

    private final LoginFragment fragment;

    HideKeyboardAction(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(BaseActivity activity) {
        Fragment fragment = this.fragment;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The fragment's view is read without a null check, so this action must run only while
            // that view exists.
            inputMethodManager.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
        }
    }

}
