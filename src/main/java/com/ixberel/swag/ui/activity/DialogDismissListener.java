/*
 * Click listener that closes the dialog it was built with; the settings fragment attaches one to
 * the back button of the reply-price dialog.
 */
package com.ixberel.swag.ui.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final SettingsActivity.SettingsFragment fragment;

    DialogDismissListener(final SettingsActivity.SettingsFragment fragment, final Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
