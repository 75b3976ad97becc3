package com.ixberel.swag.feature.settings;

import android.widget.Toast;

import com.ixberel.swag.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * Reports a failed preferences push by showing the error message through both Toast and
 * ToastUtils.
 */
final class SavePreferencesErrorConsumer implements Consumer {
    private final SettingsFragment fragment;

    SavePreferencesErrorConsumer(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void accept(Object obj) {
        SettingsFragment settingsFragment = this.fragment;
        Throwable th = (Throwable) obj;
        // Messages are shown only while the fragment is attached, since getActivity is null
        // otherwise; the stack trace is printed either way.
        if (settingsFragment.getActivity() != null) {
            Toast.makeText(settingsFragment.getActivity(), th.getMessage(), 0).show();
            ToastUtils.show(settingsFragment.getActivity(), th.getMessage());
        }
        th.printStackTrace();
    }
}
