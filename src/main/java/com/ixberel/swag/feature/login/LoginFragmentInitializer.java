/*
 * Creates the loading dialog from the host activity and stores it in the fragment's
 * package-visible dialog field, which stays unset until this action runs.
 */
package com.ixberel.swag.feature.login;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.utils.DialogFactory;

final class LoginFragmentInitializer implements ActivityConsumer {

    private final LoginFragment fragment;

    LoginFragmentInitializer(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(BaseActivity activity) {
        fragment.dialog = DialogFactory.createLoadingDialog(activity);
    }
}
