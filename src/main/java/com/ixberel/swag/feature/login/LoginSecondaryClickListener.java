/*
 * Click handler that asks the login fragment's presenter to cancel the login.
 */
package com.ixberel.swag.feature.login;

import android.view.View;

final class LoginSecondaryClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    LoginSecondaryClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.cancelLogin();
    }
}
