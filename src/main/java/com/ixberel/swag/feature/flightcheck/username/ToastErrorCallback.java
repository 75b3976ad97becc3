package com.ixberel.swag.feature.flightcheck.username;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class ToastErrorCallback implements ActivityConsumer {
    private final UsernameInputFragment fragment;
    private final String message;

    @Override
    public final void accept(BaseActivity activity) {
        UsernameInputFragment fragment = this.fragment;
        String str = this.message;
        // A null or empty message falls back to R.string.error_network. The literal 0 is
        // Toast.LENGTH_SHORT.
        Toast.makeText(activity, TextUtils.isEmpty(str) ? fragment.getString(R.string.error_network) : str, 0).show();
    }

    ToastErrorCallback(UsernameInputFragment fragment, String str) {
        this.fragment = fragment;
        this.message = str;
    }
}
