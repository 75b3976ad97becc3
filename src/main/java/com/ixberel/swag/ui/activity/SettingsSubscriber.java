/*
 * Receives the result of the settings request started in SettingsFragment.onCreateView. onNext
 * stores a non-null Settings in the fragment and enables the switches. onCompleted then copies the
 * notification flags and preference values into the UI and attaches PreferencesRefreshListener.
 * onError prints the error and shows a network error message.
 */
package com.ixberel.swag.ui.activity;

import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.Settings;

import rx.Subscriber;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class SettingsSubscriber extends Subscriber<Settings> {
    final SettingsActivity.SettingsFragment fragment;

    SettingsSubscriber(final SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onNext(final Settings settings) {
        // A null result leaves settings unset and the switches disabled, so onCompleted then
        // changes nothing.
        if (settings != null) {
            fragment.settings = settings;
            this.fragment.setSwitchesEnabled(true);
        }
    }

    public final void onCompleted() {
        if (fragment.settings != null) {
            // setChecked does not call the change listener attached in onNext, so filling the
            // switches here logs no analytics events.
            fragment.previewSwitch.setChecked(fragment.settings.getNotification().isPreview());
            fragment.messageNotificationSwitch.setChecked(fragment.settings.getNotification().isMessageReceived());
            fragment.replyNotificationSwitch.setChecked(fragment.settings.getNotification().isReplyReceived());
            fragment.followNotificationSwitch.setChecked(fragment.settings.getNotification().isNewFollower());
            fragment.preferencesPref.setValues(fragment.settings.getPreferences());
            fragment.preferencesPref.setOnPreferenceClickListener(new PreferencesRefreshListener(fragment));
        }
    }

    public final void onError(final Throwable e) {
        ThrowableExtension.printStackTrace(e);
        GlobalContext.showMessage(fragment.getActivity(), R.string.error_network);
    }
}
