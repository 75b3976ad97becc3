/*
 * Click handler that asks the login fragment's presenter to start social login.
 */
package com.ixberel.swag.feature.login;

import android.view.View;

final class LoginPrimaryClickListener implements View.OnClickListener {

    private final LoginFragment fragment;

    LoginPrimaryClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.startSocialLogin();
    }

}
