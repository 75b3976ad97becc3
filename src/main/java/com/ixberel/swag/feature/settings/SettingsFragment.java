/*
 * Builds the settings screen from an XML preference resource, loads the user's settings from the
 * API and writes edits back. onCreate looks up the preferences and routes their clicks to
 * onPreferenceClick, and onCreateView fills the multi-select list with translated options and
 * starts the fetch. Until the fetch delivers a Settings object, the notification switches stay
 * disabled with no change listener and the save paths do nothing. Switch toggles and reply-price
 * moves only edit the shared settings object, which saveSettings pushes as JSON from onStop or the
 * price dialog's submit button, while list selections go out at once through savePreferences.
 */
package com.ixberel.swag.feature.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import co.lokalise.android.sdk.LokaliseResources;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.Settings;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.data.local.LocalStorage;
import com.ixberel.swag.feature.journal.v2.JournalActivity;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.DeepLinkRouter;
import com.ixberel.swag.utils.DialogFactory;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.LogoutHelper;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.widget.SwagPoints;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    SwitchPreference messageNotification = null;
    SwitchPreference messagePreviewNotification = null;
    SwitchPreference replyNotification = null;
    SwitchPreference followNotification = null;
    /**
     * preferencesList and settings are package-private so PreferencesRefreshListener can read
     * them.
     */
    MultiSelectListPreference preferencesList = null;
    private Preference amountToReplyPreference;
    /**
     * Null until getMySappettings delivers a non-null value; each edit path checks it or is wired
     * up only after it is set.
     */
    Settings settings;
    private LocalStorage dataStore;
    private PreferenceCategory pointsCategory;
    /**
     * Collects the Disposable of each save request started by savePreferences and saveSettings.
     */
    private Set<Disposable> disposables = new HashSet<>();
    /**
     * The settings fetch started in onCreateView, kept so onDestroyView can dispose it and drop
     * its callbacks once the view is gone.
     */
    private Disposable settingsRequest;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML has to be inflated before any findPreference lookup below, or every lookup
        // returns null.
        addPreferencesFromResource(R.xml.settings);
        this.pointsCategory = (PreferenceCategory) getPreferenceManager().findPreference(getString(R.string.setting_title_points));
        this.messageNotification = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_notifications_message_notification));
        this.messagePreviewNotification = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_message_preview_notification));
        this.replyNotification = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_notifications_reply_notification));
        this.followNotification = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_notifications_follow_notification));
        this.preferencesList = (MultiSelectListPreference) getPreferenceManager().findPreference(getString(R.string.settings_preferences));
        // Only the blocklist and logout entries are null-checked, and every other lookup here is
        // dereferenced directly, so those keys must exist in R.xml.settings.
        Preference blockListPreference = getPreferenceManager().findPreference(getString(R.string.setting_blocklist));
        if (blockListPreference != null) {
            blockListPreference.setOnPreferenceClickListener(this);
        }
        Preference buyPointsPreference = getPreferenceManager().findPreference(getString(R.string.setting_buy_points));
        this.amountToReplyPreference = getPreferenceManager().findPreference(getString(R.string.setting_amount_to_reply));
        Preference journalPreference = getPreferenceManager().findPreference(getString(R.string.setting_journal));
        buyPointsPreference.setOnPreferenceClickListener(this);
        this.amountToReplyPreference.setOnPreferenceClickListener(this);
        journalPreference.setOnPreferenceClickListener(this);
        Preference logoutPreference = getPreferenceManager().findPreference(getString(R.string.setting_logout));
        if (logoutPreference != null) {
            logoutPreference.setOnPreferenceClickListener(this);
        }
        Preference faqPreference = getPreferenceManager().findPreference(getString(R.string.setting_faq));
        Preference supportPreference = getPreferenceManager().findPreference(getString(R.string.setting_support));
        Preference privacyPreference = getPreferenceManager().findPreference(getString(R.string.setting_privacy));
        Preference termsPreference = getPreferenceManager().findPreference(getString(R.string.setting_terms));
        Preference aboutPreference = getPreferenceManager().findPreference(getString(R.string.setting_about_swag));
        Preference inviteFriendPreference = getPreferenceManager().findPreference(getString(R.string.setting_invite_friend));
        faqPreference.setOnPreferenceClickListener(this);
        supportPreference.setOnPreferenceClickListener(this);
        privacyPreference.setOnPreferenceClickListener(this);
        termsPreference.setOnPreferenceClickListener(this);
        aboutPreference.setOnPreferenceClickListener(this);
        inviteFriendPreference.setOnPreferenceClickListener(this);
        // List changes go through PreferenceChangeHandler to savePreferences, not to this class's
        // onPreferenceChange, which serves only the four switches.
        this.preferencesList.setOnPreferenceChangeListener(new PreferenceChangeHandler(this));
        // Switches start disabled with no change listener, because onPreferenceChange writes into
        // settings, which is still null at this point.
        setNotificationsEnabled(false);
    }

    /**
     * newValue is the new Set from the multi-select list; it replaces the preferences in settings and
     * the whole settings JSON is pushed at once. While settings is still null the change is refused
     * and false is returned. Otherwise any exception is printed and swallowed and true is returned,
     * so the list keeps the new selection even if the push fails.
     */
    final boolean savePreferences(Object newValue) {
        if (this.settings == null) {
            return false;
        }
        try {
            this.settings.setPreferences((Set) newValue);
            // The whole settings object is pushed, so switch or price edits held only in memory go
            // out together with the new list.
            this.disposables.add(ApiHelper.getApi(getActivity()).updateMySettings(this.settings.toJson()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {}, new SavePreferencesErrorConsumer(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.dataStore = LocalStorage.getInstance(getActivity());
        RepositoryProvider.createRepository();
        LokaliseResources lokaliseResources = new LokaliseResources(getActivity());
        List<String> entries = new ArrayList<>();
        String[] cpPreferenceOptions = Repository.getCpPreferenceOptions();
        if (cpPreferenceOptions != null) {
            for (String option : cpPreferenceOptions) {
                // Resource names cannot hold colons, so they become underscores: the option "a:b"
                // gives the key "preferences_a_b".
                String key = "preferences_" + option.replace(":", "_");
                // Prefer the Lokalise translation, fall back to the bundled string resource
                String translation = lokaliseResources.getString(key);
                if (TextUtils.isEmpty(translation)) {
                    // The fallback needs a bundled string named by key, because getIdentifier
                    // returns 0 when none exists and getString(0) then throws
                    // Resources.NotFoundException.
                    entries.add(getString(getResources().getIdentifier(key, "string", getActivity().getPackageName())));
                } else {
                    entries.add(translation);
                }
            }
            // Entries and entry values are parallel arrays, so the text at index i labels option
            // i; when the option array is null the list keeps whatever the XML defined.
            this.preferencesList.setEntries(entries.toArray(new String[0]));
            this.preferencesList.setEntryValues(cpPreferenceOptions);
        }
        // Users who are not CP lose the reply-price entry from the points category, so its click
        // branch is never reached for them.
        if (!User.isCp()) {
            this.pointsCategory.removePreference(this.amountToReplyPreference);
        }
        // The loading dialog is dismissed in doOnTerminate, which runs on both completion and
        // error, so neither outcome leaves it showing.
        MaterialDialog dialog = DialogFactory.createLoadingDialog(getActivity());
        this.settingsRequest = ApiHelper.getApi(getActivity()).getMySettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        }).subscribeWith(new io.reactivex.observers.DisposableObserver<Settings>() {
            // Null values are ignored and any earlier settings are kept, while a non-null one
            // enables the switches and attaches this fragment as their change listener.
            public final void onNext(Settings settings) {
                if (settings != null) {
                    SettingsFragment.this.settings = settings;
                    SettingsFragment.this.setNotificationsEnabled(true);
                }
            }

            // The UI is synced only once the stream completes, from the last settings delivered,
            // and setChecked called from code does not pass through the change listener.
            public final void onComplete() {
                if (SettingsFragment.this.settings != null) {
                    Logger.d(SettingsFragment.this.settings.getPreferences());
                    SettingsFragment.this.messagePreviewNotification.setChecked(SettingsFragment.this.settings.getNotification().isPreview());
                    SettingsFragment.this.messageNotification.setChecked(SettingsFragment.this.settings.getNotification().isMessageReceived());
                    SettingsFragment.this.replyNotification.setChecked(SettingsFragment.this.settings.getNotification().isReplyReceived());
                    SettingsFragment.this.followNotification.setChecked(SettingsFragment.this.settings.getNotification().isNewFollower());
                    SettingsFragment.this.preferencesList.setValues(SettingsFragment.this.settings.getPreferences());
                    // Attached only after a successful load, so every later click on the list
                    // first resets its selection to settings before its dialog opens.
                    SettingsFragment.this.preferencesList.setOnPreferenceClickListener(new PreferencesRefreshListener(SettingsFragment.this));
                }
            }

            // On error settings stays null, so the switches stay disabled and both save paths do
            // nothing, and only a toast reports the failure.
            public final void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils2.show(SettingsFragment.this.getActivity(), R.string.error_network);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final void onDestroyView() {
        // settingsRequest is null only if onCreateView never ran.
        if (this.settingsRequest != null) {
            this.settingsRequest.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Attached only to the four notification switches, so newValue is always a Boolean. Changes only
     * the in-memory settings; the server copy is updated in onStop. Returning true keeps the
     * switch in its new state.
     */
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean enabled = (Boolean) newValue;
        Map properties = new HashMap();
        properties.put("on/off", enabled);
        // Keys are matched against string resources in turn, and a key matching none of the four
        // is accepted without touching settings.
        if (preference.getKey().equals(getString(R.string.setting_message_preview_notification))) {
            this.settings.getNotification().setPreview(enabled.booleanValue());
        } else if (preference.getKey().equals(getString(R.string.setting_notifications_message_notification))) {
            this.settings.getNotification().setMessageReceived(enabled.booleanValue());
        } else if (preference.getKey().equals(getString(R.string.setting_notifications_reply_notification))) {
            this.settings.getNotification().setReplyReceived(enabled.booleanValue());
        } else if (preference.getKey().equals(getString(R.string.setting_notifications_follow_notification))) {
            this.settings.getNotification().setNewFollower(enabled.booleanValue());
        }
        return true;
    }

    public final void onStop() {
        super.onStop();
        RepositoryProvider.createRepository();
        // Saves on every stop while a user is signed in, so edits made only in memory, such as
        // switch toggles and the reply price, reach the server when the screen is left.
        if (Repository.getCurrentUser() != null) {
            saveSettings();
        }
    }

    public final boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals(getString(R.string.setting_amount_to_reply))) {
            // Before settings loads there is no price to show or change, so the click is ignored.
            if (this.settings == null) {
                return false;
            }
            Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_DarkActionBar);
            // It must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_set_cost_to_reply);
            ImageButton backButton = (ImageButton) dialog.findViewById(R.id.button_back);
            TextView titleView = (TextView) dialog.findViewById(R.id.text_title);
            SwagPoints priceSlider = (SwagPoints) dialog.findViewById(R.id.seekbar_point);
            TextView priceView = (TextView) dialog.findViewById(R.id.text_set_point);
            Button submitButton = (Button) dialog.findViewById(R.id.button_submit);
            // The remote-config maximum arrives as a long and is narrowed with intValue, which
            // keeps only the low 32 bits for values outside int range.
            priceSlider.setMax(Long.valueOf(FirebaseRemoteConfig.getInstance().getLong("MESSAGE_MAX_PRICE_REPLY")).intValue());
            priceSlider.setMin(0);
            priceSlider.setStep(100);
            // Slider and label both start at the reply price from the loaded settings.
            priceSlider.setProgress(this.settings.getPricing().getReplyPrice());
            priceView.setText(String.valueOf(this.settings.getPricing().getReplyPrice()));
            backButton.setOnClickListener(new DismissDialogClickListener(dialog));
            titleView.setText(getString(R.string.title_set_amount_to_reply));
            priceSlider.setOnSwagPointsChangeListener(new SwagPoints.OnSwagPointsChangeListener() {
                @Override
                public final void onProgressChanged(int progress) {
                    // Each slider move writes straight into settings, so the new price stays in
                    // memory even when the dialog is closed with the back button, and onStop will
                    // push it later.
                    SettingsFragment.this.settings.getPricing().setReplyPrice(progress);
                    priceView.setText(String.valueOf(progress));
                }
            });
            // Submit pushes the edited settings at once and then dismisses the dialog.
            submitButton.setOnClickListener(new SaveAndDismissClickListener(this, dialog));
            dialog.show();
        } else if (preference.getKey().equals(getString(R.string.setting_buy_points))) {
            IntentNavigator.openPurchase(getActivity(), true);
        } else if (preference.getKey().equals(getString(R.string.setting_blocklist))) {
            startActivity(new Intent(getActivity(), BlockListActivity.class));
        } else if (preference.getKey().equals(getString(R.string.setting_journal))) {
            startActivity(new Intent(getActivity(), JournalActivity.class));
        } else if (preference.getKey().equals(getString(R.string.setting_logout))) {
            // Logout runs only after confirmation: the positive button reaches logout() through
            // LogoutClickListener, and the negative one just dismisses.
            new AlertDialog.Builder(getActivity()).setTitle(R.string.setting_confirm_logout_title).setMessage(R.string.setting_confirm_logout_subtitle).setPositiveButton(R.string.setting_logout, LogoutClickListener.INSTANCE).setNegativeButton(R.string.general_cancel, CancelClickListener.INSTANCE).show();
        } else if (preference.getKey().equals(getString(R.string.setting_faq))) {
            DeepLinkRouter.INSTANCE.handleUrl(getActivity(), getString(R.string.link_faq));
        } else if (preference.getKey().equals(getString(R.string.setting_privacy))) {
            DeepLinkRouter.INSTANCE.handleUrl(getActivity(), getString(R.string.link_privacy));
        } else if (preference.getKey().equals(getString(R.string.setting_terms))) {
            // The terms URL comes from remote config, unlike the FAQ and privacy links, which come
            // from string resources.
            DeepLinkRouter.INSTANCE.handleUrl(getActivity(), RemoteConfig.getTermsOfService());
        } else if (preference.getKey().equals(getString(R.string.setting_support))) {
            // Opens a chooser for a plain-text send intent prefilled with the support address,
            // leaving the choice of app to the user.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.setting_about_support_mail)});
            startActivity(Intent.createChooser(intent, getString(R.string.setting_support)));
        } else if (preference.getKey().equals(getString(R.string.setting_about_swag))) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (preference.getKey().equals(getString(R.string.setting_invite_friend))) {
            Intent intent = new Intent(getActivity(), InviteFriendActivity.class);
            intent.putExtra("reason", InviteFriendActivity.InviteReason.SHARE);
            startActivity(intent);
        }
        // Returning false marks every click as unhandled, so Preference still runs its default
        // action, such as starting an intent set in the XML.
        return false;
    }

    private void setNotificationsEnabled(boolean enabled) {
        this.messageNotification.setEnabled(enabled);
        this.messagePreviewNotification.setEnabled(enabled);
        this.replyNotification.setEnabled(enabled);
        this.followNotification.setEnabled(enabled);
        // Passing false disables the switches but leaves any listener already attached in place.
        if (enabled) {
            this.messageNotification.setOnPreferenceChangeListener(this);
            this.messagePreviewNotification.setOnPreferenceChangeListener(this);
            this.replyNotification.setOnPreferenceChangeListener(this);
            this.followNotification.setOnPreferenceChangeListener(this);
        }
    }

    /**
     * Static so the shared LogoutClickListener, which holds no fragment, can call it.
     */
    static final void logout() {
        LogoutHelper.logout();
    }

    final void saveSettings() {
        // A no-op until settings loads; a failed push is reported by SaveSettingsErrorConsumer and
        // is not retried.
        if (this.settings != null) {
            this.disposables.add(ApiHelper.getApi(getActivity()).updateMySettings(this.settings.toJson()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {}, new SaveSettingsErrorConsumer(this)));
        }
    }
}
