/*
 * On each click, resets the preferences list's checked values from the fragment's loaded settings,
 * then returns false so the list still opens its dialog.
 */
package com.ixberel.swag.feature.settings;

import android.preference.Preference;

final class PreferencesRefreshListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment fragment;

    PreferencesRefreshListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final boolean onPreferenceClick(Preference preference) {
        fragment.preferencesList.setValues(fragment.settings.getPreferences());
        return false;
    }
}
