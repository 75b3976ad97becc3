/*
 * Rx Action0 that dismisses the loading dialog the settings fragment shows while it fetches
 * settings; the fragment attaches it to that request's chain in onCreateView.
 */
package com.ixberel.swag.ui.activity;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action0;

final class DismissDialogAction implements Action0 {
    final MaterialDialog dialog;
    final SettingsActivity.SettingsFragment fragment;

    DismissDialogAction(final SettingsActivity.SettingsFragment fragment, final MaterialDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void call() {
        // With no dialog passed in, nothing is called, so a null loading dialog is tolerated.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
