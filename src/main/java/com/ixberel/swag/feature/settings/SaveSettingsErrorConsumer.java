/*
 * Error callback for the settings push from saveSettings, which prints the stack trace first and
 * then shows the message in two toasts if the fragment is still attached.
 */
package com.ixberel.swag.feature.settings;

import android.widget.Toast;

import com.ixberel.swag.utils.ToastUtils;

import io.reactivex.functions.Consumer;

final class SaveSettingsErrorConsumer implements Consumer<Throwable> {
    private final SettingsFragment fragment;

    SaveSettingsErrorConsumer(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            ToastUtils.show(fragment.getActivity(), throwable.getMessage());
        }
    }
}
