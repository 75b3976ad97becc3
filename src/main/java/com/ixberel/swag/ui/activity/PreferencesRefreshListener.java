/*
 * Click listener on the multi-select preferences entry that copies the values from the fragment's
 * loaded settings into the entry each time it is tapped.
 */
package com.ixberel.swag.ui.activity;

import android.preference.Preference;

final class PreferencesRefreshListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity.SettingsFragment fragment;

    PreferencesRefreshListener(final SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onPreferenceClick(final Preference preference) {
        fragment.preferencesPref.setValues(fragment.settings.getPreferences());
        // Returning false lets the preference's own click handling go on, so the selection dialog
        // still opens and shows the copied values.
        return false;
    }
}
