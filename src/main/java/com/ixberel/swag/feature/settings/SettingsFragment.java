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
    MultiSelectListPreference preferencesList = null;
    private Preference amountToReplyPreference;
    Settings settings;
    private LocalStorage dataStore;
    private PreferenceCategory pointsCategory;
    private Set<Disposable> disposables = new HashSet<>();
    private Disposable settingsRequest;

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.settings);
        this.pointsCategory = (PreferenceCategory) getPreferenceManager().findPreference(getString(R.string.setting_title_points));
        this.messageNotification = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_notifications_message_notification));
        this.messagePreviewNotification = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_message_preview_notification));
        this.replyNotification = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_notifications_reply_notification));
        this.followNotification = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_notifications_follow_notification));
        this.preferencesList = (MultiSelectListPreference) getPreferenceManager().findPreference(getString(R.string.settings_preferences));
        Preference findPreference = getPreferenceManager().findPreference(getString(R.string.setting_blocklist));
        if (findPreference != null) {
            findPreference.setOnPreferenceClickListener(this);
        }
        Preference findPreference2 = getPreferenceManager().findPreference(getString(R.string.setting_buy_points));
        this.amountToReplyPreference = getPreferenceManager().findPreference(getString(R.string.setting_amount_to_reply));
        Preference findPreference3 = getPreferenceManager().findPreference(getString(R.string.setting_journal));
        findPreference2.setOnPreferenceClickListener(this);
        this.amountToReplyPreference.setOnPreferenceClickListener(this);
        findPreference3.setOnPreferenceClickListener(this);
        findPreference = getPreferenceManager().findPreference(getString(R.string.setting_logout));
        if (findPreference != null) {
            findPreference.setOnPreferenceClickListener(this);
        }
        findPreference2 = getPreferenceManager().findPreference(getString(R.string.setting_faq));
        findPreference = getPreferenceManager().findPreference(getString(R.string.setting_support));
        findPreference3 = getPreferenceManager().findPreference(getString(R.string.setting_privacy));
        Preference findPreference4 = getPreferenceManager().findPreference(getString(R.string.setting_terms));
        Preference findPreference5 = getPreferenceManager().findPreference(getString(R.string.setting_about_swag));
        Preference findPreference6 = getPreferenceManager().findPreference(getString(R.string.setting_invite_friend));
        findPreference2.setOnPreferenceClickListener(this);
        findPreference.setOnPreferenceClickListener(this);
        findPreference3.setOnPreferenceClickListener(this);
        findPreference4.setOnPreferenceClickListener(this);
        findPreference5.setOnPreferenceClickListener(this);
        findPreference6.setOnPreferenceClickListener(this);
        this.preferencesList.setOnPreferenceChangeListener(new PreferenceChangeHandler(this));
        // The switches start disabled and without a change listener, because onPreferenceChange
        // writes into settings, which stays null until the server copy arrives;
        // setNotificationsEnabled(true) in onNext attaches the listener.
        setNotificationsEnabled(false);
    }

    /**
     * obj is the new Set from the multi-select list; it replaces the preferences in settings and
     * the whole settings JSON is pushed at once. While settings is still null the change is refused
     * and false is returned. Otherwise any exception is printed and swallowed and true is returned,
     * so the list keeps the new selection even if the push fails.
     */
    final boolean savePreferences(Object obj) {
        if (this.settings == null) {
            return false;
        }
        try {
            Set set = (Set) obj;
            this.settings.setPreferences(set);
            this.disposables.add(ApiHelper.getApi(getActivity()).updateMySettings(this.settings.toJson()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {}, new SavePreferencesErrorConsumer(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.dataStore = LocalStorage.getInstance(getActivity());
        RepositoryProvider.createRepository();
        LokaliseResources lokaliseResources = new LokaliseResources(getActivity());
        List arrayList = new ArrayList();
        String[] cpPreferenceOptions = Repository.getCpPreferenceOptions();
        if (cpPreferenceOptions != null) {
            for (String replace : cpPreferenceOptions) {
                // Builds the string key from the option; for example, option "a:b" gives
                // "preferences_a_b".
                String str = "preferences_" + replace.replace(":", "_");
                // Prefer the Lokalise translation, fall back to the bundled string resource
                String string = lokaliseResources.getString(str);
                if (TextUtils.isEmpty(string)) {
                    // With no Lokalise text, every option needs a bundled string resource under
                    // that name; otherwise getIdentifier returns 0 and no string can be loaded.
                    arrayList.add(getString(getResources().getIdentifier(str, "string", getActivity().getPackageName())));
                } else {
                    arrayList.add(string);
                }
            }
            // Entries and entry values must line up index by index; both follow the order of
            // cpPreferenceOptions.
            this.preferencesList.setEntries((CharSequence[]) arrayList.toArray(new String[0]));
            this.preferencesList.setEntryValues(cpPreferenceOptions);
        }
        // The reply-price item is shown only to CP users.
        if (!User.isCp()) {
            this.pointsCategory.removePreference(this.amountToReplyPreference);
        }
        // doOnTerminate closes the progress dialog on both completion and error.
        MaterialDialog dialog = DialogFactory.createLoadingDialog(getActivity());
        this.settingsRequest = ApiHelper.getApi(getActivity()).getMySettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        }).subscribeWith(new io.reactivex.observers.DisposableObserver() {
            public final void onNext(Object obj) {
                Settings settings = (Settings) obj;
                if (settings != null) {
                    SettingsFragment.this.settings = settings;
                    SettingsFragment.this.setNotificationsEnabled(true);
                }
            }

            public final void onComplete() {
                // Switch states are applied here rather than in onNext, so with several emissions
                // the last settings received wins. Setting them from code does not call the change
                // listener, so nothing is written back.
                if (SettingsFragment.this.settings != null) {
                    Logger.d(SettingsFragment.this.settings.getPreferences());
                    SettingsFragment.this.messagePreviewNotification.setChecked(SettingsFragment.this.settings.getNotification().isPreview());
                    SettingsFragment.this.messageNotification.setChecked(SettingsFragment.this.settings.getNotification().isMessageReceived());
                    SettingsFragment.this.replyNotification.setChecked(SettingsFragment.this.settings.getNotification().isReplyReceived());
                    SettingsFragment.this.followNotification.setChecked(SettingsFragment.this.settings.getNotification().isNewFollower());
                    SettingsFragment.this.preferencesList.setValues(SettingsFragment.this.settings.getPreferences());
                    // Registered only after settings exist, so the refresh listener never sees a
                    // null settings.
                    SettingsFragment.this.preferencesList.setOnPreferenceClickListener(new PreferencesRefreshListener(SettingsFragment.this));
                }
            }

            // On failure settings stays null, so the switches stay disabled and saveSettings does
            // nothing.
            public final void onError(Throwable th) {
                th.printStackTrace();
                ToastUtils2.show(SettingsFragment.this.getActivity(), R.string.error_network);
            }
        });
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    public final void onDestroyView() {
        if (this.settingsRequest != null) {
            this.settingsRequest.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Attached only to the four notification switches, so obj is always a Boolean. Changes only
     * the in-memory settings; the server copy is updated in onStop. Returning true keeps the
     * switch in its new state.
     */
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        Boolean bool = (Boolean) obj;
        Map hashMap = new HashMap();
        hashMap.put("on/off", bool);
        if (preference.getKey().equals(getString(R.string.setting_message_preview_notification))) {
            this.settings.getNotification().setPreview(bool.booleanValue());
        } else if (preference.getKey().equals(getString(R.string.setting_notifications_message_notification))) {
            this.settings.getNotification().setMessageReceived(bool.booleanValue());
        } else if (preference.getKey().equals(getString(R.string.setting_notifications_reply_notification))) {
            this.settings.getNotification().setReplyReceived(bool.booleanValue());
        } else if (preference.getKey().equals(getString(R.string.setting_notifications_follow_notification))) {
            this.settings.getNotification().setNewFollower(bool.booleanValue());
        }
        return true;
    }

    /**
     * Pushes all pending edits whenever the screen stops; skipped when there is no current user.
     */
    public final void onStop() {
        super.onStop();
        RepositoryProvider.createRepository();
        if (Repository.getCurrentUser() != null) {
            saveSettings();
        }
    }

    public final boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals(getString(R.string.setting_amount_to_reply))) {
            if (this.settings == null) {
                return false;
            }
            Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_DarkActionBar);
            // 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_set_cost_to_reply);
            ImageButton imageButton = (ImageButton) dialog.findViewById(R.id.button_back);
            TextView textView = (TextView) dialog.findViewById(R.id.text_title);
            SwagPoints swagPoints = (SwagPoints) dialog.findViewById(R.id.seekbar_point);
            TextView textView2 = (TextView) dialog.findViewById(R.id.text_set_point);
            Button button = (Button) dialog.findViewById(R.id.button_submit);
            // Range runs from 0 to the remote-config maximum in steps of 100, starting at the
            // current reply price.
            swagPoints.setMax(Long.valueOf(FirebaseRemoteConfig.getInstance().getLong("MESSAGE_MAX_PRICE_REPLY")).intValue());
            swagPoints.setMin(0);
            swagPoints.setStep(100);
            swagPoints.setProgress(this.settings.getPricing().getReplyPrice());
            textView2.setText(String.valueOf(this.settings.getPricing().getReplyPrice()));
            imageButton.setOnClickListener(new DismissDialogClickListener(dialog));
            textView.setText(getString(R.string.title_set_amount_to_reply));
            // Every slider move writes the price straight into settings, so closing with the back
            // button does not undo it; onStop still pushes the edited value.
            swagPoints.setOnSwagPointsChangeListener(new SwagPoints.OnSwagPointsChangeListener() {
                @Override
                public final void onProgressChanged(int i) {
                    SettingsFragment.this.settings.getPricing().setReplyPrice(i);
                    textView2.setText(String.valueOf(i));
                }
            });
            // Submit pushes the settings at once, then closes the dialog.
            button.setOnClickListener(new SaveAndDismissClickListener(this, dialog));
            dialog.show();
        } else if (preference.getKey().equals(getString(R.string.setting_buy_points))) {
            IntentNavigator.openPurchase(getActivity(), true);
        } else if (preference.getKey().equals(getString(R.string.setting_blocklist))) {
            startActivity(new Intent(getActivity(), BlockListActivity.class));
        } else if (preference.getKey().equals(getString(R.string.setting_journal))) {
            startActivity(new Intent(getActivity(), JournalActivity.class));
        } else if (preference.getKey().equals(getString(R.string.setting_logout))) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.setting_confirm_logout_title).setMessage(R.string.setting_confirm_logout_subtitle).setPositiveButton(R.string.setting_logout, LogoutClickListener.INSTANCE).setNegativeButton(R.string.general_cancel, CancelClickListener.INSTANCE).show();
        } else if (preference.getKey().equals(getString(R.string.setting_faq))) {
            DeepLinkRouter.INSTANCE.handleUrl(getActivity(), getString(R.string.link_faq));
        } else if (preference.getKey().equals(getString(R.string.setting_privacy))) {
            DeepLinkRouter.INSTANCE.handleUrl(getActivity(), getString(R.string.link_privacy));
        } else if (preference.getKey().equals(getString(R.string.setting_terms))) {
            DeepLinkRouter.INSTANCE.handleUrl(getActivity(), RemoteConfig.getTermsOfService());
        } else if (preference.getKey().equals(getString(R.string.setting_support))) {
            // Opens a chooser for sending mail to the support address.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{getString(R.string.setting_about_support_mail)});
            startActivity(Intent.createChooser(intent, getString(R.string.setting_support)));
        } else if (preference.getKey().equals(getString(R.string.setting_about_swag))) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (preference.getKey().equals(getString(R.string.setting_invite_friend))) {
            Intent intent2 = new Intent(getActivity(), InviteFriendActivity.class);
            intent2.putExtra("reason", InviteFriendActivity.InviteReason.SHARE);
            startActivity(intent2);
        }
        // Returning false leaves the click unconsumed for every item.
        return false;
    }

    /**
     * Passing false only disables the switches; listeners already attached stay in place.
     */
    private void setNotificationsEnabled(boolean z) {
        this.messageNotification.setEnabled(z);
        this.messagePreviewNotification.setEnabled(z);
        this.replyNotification.setEnabled(z);
        this.followNotification.setEnabled(z);
        if (z) {
            this.messageNotification.setOnPreferenceChangeListener(this);
            this.messagePreviewNotification.setOnPreferenceChangeListener(this);
            this.replyNotification.setOnPreferenceChangeListener(this);
            this.followNotification.setOnPreferenceChangeListener(this);
        }
    }

    static final void logout() {
        LogoutHelper.logout();
    }

    /**
     * Does nothing while settings is still null; otherwise sends the full settings JSON and
     * reports failures through SaveSettingsErrorConsumer.
     */
    final void saveSettings() {
        if (this.settings != null) {
            this.disposables.add(ApiHelper.getApi(getActivity()).updateMySettings(this.settings.toJson()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {}, new SaveSettingsErrorConsumer(this)));
        }
    }
}
