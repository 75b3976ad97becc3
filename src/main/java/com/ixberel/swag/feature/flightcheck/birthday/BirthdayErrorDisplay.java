/*
 * Shows the retry network error as a toast once given an activity; the message is resolved through
 * the fragment when accept runs, not when this object is built.
 */
package com.ixberel.swag.feature.flightcheck.birthday;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.utils.ToastUtils;

final class BirthdayErrorDisplay implements ActivityConsumer {

    private final BirthdayDialogFragment fragment;
    private final int errorMessageRes;

    BirthdayErrorDisplay(BirthdayDialogFragment fragment) {
        this.fragment = fragment;
        errorMessageRes = R.string.error_network_retry;
    }

    @Override
    public final void accept(BaseActivity activity) {
        ToastUtils.show(activity, fragment.getString(errorMessageRes));
    }
}
