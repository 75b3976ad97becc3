/*
 * Hides the soft keyboard for the country-code fragment's window, using the host activity's input
 * method service.
 */
package com.ixberel.swag.feature.login.phone.countrycode;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class CountryCodeHideKeyboardAction implements ActivityConsumer {

    private final CountryCodeFragment fragment;

    CountryCodeHideKeyboardAction(CountryCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(BaseActivity activity) {
        Fragment fragment = this.fragment;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // getView() is dereferenced directly, which is why onActivityCreated runs this action
            // only when the view is non-null.
            inputMethodManager.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
        }
    }
}
