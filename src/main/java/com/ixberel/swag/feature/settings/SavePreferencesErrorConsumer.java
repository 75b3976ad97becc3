/*
 * Error callback for the preferences push that savePreferences starts.
 */
package com.ixberel.swag.feature.settings;

import android.widget.Toast;

import com.ixberel.swag.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * Reports a failed preferences push by showing the error message through both Toast and
 * ToastUtils.
 */
final class SavePreferencesErrorConsumer implements Consumer<Throwable> {
    private final SettingsFragment fragment;

    SavePreferencesErrorConsumer(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void accept(Throwable throwable) {
        // The fragment may be detached by the time the error arrives, so the toasts are skipped
        // when getActivity is null, while the stack trace is printed either way.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            ToastUtils.show(fragment.getActivity(), throwable.getMessage());
        }
        throwable.printStackTrace();
    }
}
