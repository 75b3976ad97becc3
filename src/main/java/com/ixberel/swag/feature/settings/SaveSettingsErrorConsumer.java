package com.ixberel.swag.feature.settings;

import android.widget.Toast;

import com.ixberel.swag.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * Reports a failed settings push; the stack trace is printed first, and messages are shown only
 * while attached.
 */
final class SaveSettingsErrorConsumer implements Consumer {
    private final SettingsFragment fragment;

    SaveSettingsErrorConsumer(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void accept(Object obj) {
        SettingsFragment settingsFragment = this.fragment;
        Throwable th = (Throwable) obj;
        th.printStackTrace();
        if (settingsFragment.getActivity() != null) {
            Toast.makeText(settingsFragment.getActivity(), th.getMessage(), 0).show();
            ToastUtils.show(settingsFragment.getActivity(), th.getMessage());
        }
    }
}
