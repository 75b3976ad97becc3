/*
 * Forwards each change of the multi-select preferences list to SettingsFragment.savePreferences,
 * whose result decides whether the list keeps the new selection.
 */
package com.ixberel.swag.feature.settings;

import android.preference.Preference;

final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
    private final SettingsFragment fragment;

    PreferenceChangeHandler(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return this.fragment.savePreferences(newValue);
    }
}
