/*
 * Submit-button listener for the reply-price dialog that pushes the fragment's settings through
 * saveSettings and only then closes the dialog.
 */
package com.ixberel.swag.feature.settings;

import android.app.Dialog;
import android.view.View;

final class SaveAndDismissClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;
    private final Dialog dialog;

    SaveAndDismissClickListener(SettingsFragment settingsFragment, Dialog dialog) {
        this.fragment = settingsFragment;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        fragment.saveSettings();
        dialog.dismiss();
    }
}
