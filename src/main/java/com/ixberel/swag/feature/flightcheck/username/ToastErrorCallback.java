/*
 * Shows a short toast on the supplied activity with the message given at construction; the
 * activity serves as the toast's context, and the fragment is used only to read the fallback
 * string resource.
 */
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
        String message = this.message;
        // A null or empty message falls back to R.string.error_network.
        Toast.makeText(activity, TextUtils.isEmpty(message) ? fragment.getString(R.string.error_network) : message, Toast.LENGTH_SHORT).show();
    }

    ToastErrorCallback(UsernameInputFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }
}
