/*
 * Settings screen: the activity shows a title and back button and puts SettingsFragment in its
 * container. The fragment finds every preference by key in onCreate. In onCreateView it fills the
 * content-preference labels and requests the user's settings, and SettingsSubscriber stores the
 * result in the fragment's settings field and enables the switches. Switch, preference and
 * reply-price edits change that one Settings object in place. The preference picker sends it at
 * once; other edits go out through saveSettings on submit or in onStop. Action entries open
 * activities, links, an email chooser or a logout confirmation.
 */
package com.ixberel.swag.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.app.d;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lokalise.android.sdk.LokaliseResources;

import com.orhanobut.logger.Logger;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.Settings;
import com.ixberel.swag.ui.SwagPoints;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.MessageNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsActivity extends d {

    /**
     * Filled by SettingsActivity_ViewBinding when ButterKnife.bind runs in onCreate, and null
     * before that.
     */
    @BindView(R.id.text_title)
    TextView mTextTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding has to follow setContentView, because the view lookup needs the inflated layout.
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance().track("settings");
        mTextTitle.setText(getString(R.string.setting_title));

        // Each onCreate swaps in a new SettingsFragment, which then requests the settings again
        // for itself.
        getFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();
    }

    /**
     * Wired to the back button through the generated binding's debounced click listener; it only
     * finishes the activity, and SettingsFragment.onStop still saves pending edits.
     */
    @OnClick(R.id.button_back)
    public void goBack() {
        finish();
    }

    /**
     * Keeps the loaded Settings in the package-visible settings field, which SettingsSubscriber
     * fills and the listener classes read and edit. It is also the click listener for every action
     * entry and, once enabled, the change listener for the four notification switches.
     */
    public static final class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

        private UserSession settingsSession;

        /**
         * Package-visible so that SettingsSubscriber can set their checked state and
         * setSwitchesEnabled can toggle them.
         */
        SwitchPreference messageNotificationSwitch;
        SwitchPreference previewSwitch;
        SwitchPreference replyNotificationSwitch;
        SwitchPreference followNotificationSwitch;
        /**
         * Package-visible so that SettingsSubscriber and PreferencesRefreshListener can copy the
         * loaded preference values into it.
         */
        MultiSelectListPreference preferencesPref;
        private Preference blocklistPref;
        private Preference buyPointsPref;
        private Preference replyPricePref;
        private Preference transactionHistoryPref;
        private Preference logoutPref;
        private Preference faqPref;
        private Preference supportPref;
        private Preference privacyPref;
        private Preference termsPref;
        private Preference aboutPref;
        private Preference invitePref;

        /**
         * Null until SettingsSubscriber gets a non-null result. The handlers that edit it either
         * check for null or are attached only after it is set.
         */
        Settings settings;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This must run before the lookups, because findPreference only finds keys in the
            // inflated hierarchy. A missing key gives null, and the listener calls below would
            // then throw.
            addPreferencesFromResource(R.xml.settings);
            // Keys come from string resources, and onPreferenceChange and onPreferenceClick
            // compare against the same resources to tell the entries apart.
            messageNotificationSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_notifications_message_notification));
            previewSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_message_preview_notification));
            replyNotificationSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_notifications_reply_notification));
            followNotificationSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.setting_notifications_follow_notification));
            preferencesPref = (MultiSelectListPreference) getPreferenceManager().findPreference(getString(R.string.settings_preferences));

            blocklistPref = getPreferenceManager().findPreference(getString(R.string.setting_blocklist));
            blocklistPref.setOnPreferenceClickListener(this);
            buyPointsPref = getPreferenceManager().findPreference(getString(R.string.setting_buy_points));
            replyPricePref = getPreferenceManager().findPreference(getString(R.string.setting_amount_to_reply));
            transactionHistoryPref = getPreferenceManager().findPreference(getString(R.string.setting_transaction_history));
            buyPointsPref.setOnPreferenceClickListener(this);
            replyPricePref.setOnPreferenceClickListener(this);
            transactionHistoryPref.setOnPreferenceClickListener(this);
            logoutPref = getPreferenceManager().findPreference(getString(R.string.setting_logout));
            logoutPref.setOnPreferenceClickListener(this);
            faqPref = getPreferenceManager().findPreference(getString(R.string.setting_faq));
            supportPref = getPreferenceManager().findPreference(getString(R.string.setting_support));
            privacyPref = getPreferenceManager().findPreference(getString(R.string.setting_privacy));
            termsPref = getPreferenceManager().findPreference(getString(R.string.setting_terms));
            aboutPref = getPreferenceManager().findPreference(getString(R.string.setting_about_swag));
            invitePref = getPreferenceManager().findPreference(getString(R.string.setting_invite_friend));
            faqPref.setOnPreferenceClickListener(this);
            supportPref.setOnPreferenceClickListener(this);
            privacyPref.setOnPreferenceClickListener(this);
            termsPref.setOnPreferenceClickListener(this);
            aboutPref.setOnPreferenceClickListener(this);
            invitePref.setOnPreferenceClickListener(this);

            // Content preferences have their own handler instead of the shared one. Each change is
            // written into settings and sent to the server at once, then logged to analytics.
            preferencesPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
                    // Before settings load, returning false rejects the change, so the stored
                    // selection stays as it was.
                    if (settings == null) {
                        return false;
                    }
                    try {
                        // If the value is not a Set, the cast throws before settings is changed,
                        // the catch drops the exception and true is still returned.
                        final Set<String> preferencesValue = (Set<String>) newValue;
                        settings.setPreferences(preferencesValue);
                        // The whole settings object is sent, so any unsaved switch or reply-price
                        // edits go out with this request as well.
                        ApiHelper.getApi(SettingsFragment.this.getActivity())
                                .updateMySettings(settings.toJson())
                                .b(Schedulers.io())
                                .a(AndroidSchedulers.mainThread())
                                .e();
                        final Map<String, Object> map = new HashMap<>();
                        map.put("preferencesChanges", preferencesValue);
                        AnalyticsTracker.getInstance().track("preferencesChange", map);
                    } catch (final ClassCastException ignored) {
                    }
                    return true;
                }
            });

            // Switches stay disabled until the settings have been loaded
            setSwitchesEnabled(false);
        }

        @Override
        public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            settingsSession = ActivityComponent.getUserSession(getActivity());
            final LokaliseResources resources = new LokaliseResources(getActivity());
            // Builds one display label for each key from UserSession.getPreferenceKeys, looked up
            // under cp_preferences_ plus the key with every colon turned into an underscore; for a
            // key "a:b" the lookup name is cp_preferences_a_b.
            final List<String> entries = new ArrayList<>();
            final String[] values = UserSession.getPreferenceKeys();
            for (final String value : values) {
                Logger.d((Object) value);
                final String entry = resources.getString("cp_preferences_" + value.replace(":", "_"));
                Logger.d((Object) entry);
                entries.add(entry);
            }
            // Labels and values are matched by position. The loop adds exactly one label per key
            // in key order, so entry i labels values[i].
            preferencesPref.setEntries(entries.toArray(new String[0]));
            preferencesPref.setEntryValues(values);
            // The loading dialog stays up until DismissDialogAction, attached to the request
            // below, dismisses it.
            final MaterialDialog dialog = GlobalContext.showLoadingDialog(getActivity());
            // Requests the user's settings. The IO scheduler, the main-thread scheduler and
            // DismissDialogAction are added to the chain before subscribing.
            final Observable<Settings> subscription = ApiHelper.getApi(getActivity()).getMySettings()
                    .b(Schedulers.io()).a(AndroidSchedulers.mainThread())
                    .a(new DismissDialogAction(this, dialog));
            // SettingsSubscriber fills the fragment from the result. Because this runs on every
            // onCreateView, a recreated view makes a fresh request.
            Observable.subscribe(new SettingsSubscriber(this), subscription);
            // The preference list view itself comes from the superclass; this override only adds
            // the loading setup.
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        /**
         * Shared handler for the four notification switches. setSwitchesEnabled(true) is the only
         * place that attaches it, so settings is already set here. The key decides which
         * notification flag changes; the reply switch updates its flag but logs no analytics
         * event. Nothing is sent from here; the edits reach the server through saveSettings.
         */
        @Override
        public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
            // The cast relies on switch values being Boolean.
            final Boolean on = (Boolean) newValue;
            final Map<String, Object> map = new HashMap<>();
            map.put("on/off", on);
            if (preference.getKey().equals(getString(R.string.setting_message_preview_notification))) {
                AnalyticsTracker.getInstance().track("settings.notifications.message.preview", map);
                settings.getNotification().setPreview(on);
            } else if (preference.getKey().equals(getString(R.string.setting_notifications_message_notification))) {
                settings.getNotification().setMessageReceived(on);
                AnalyticsTracker.getInstance().track("settings.notifications.message", map);
            } else if (preference.getKey().equals(getString(R.string.setting_notifications_reply_notification))) {
                settings.getNotification().setReplyReceived(on);
            } else if (preference.getKey().equals(getString(R.string.setting_notifications_follow_notification))) {
                settings.getNotification().setNewFollower(on);
                AnalyticsTracker.getInstance().track("settings.notifications.follow", map);
            }
            // Returning true lets the switch keep and show the new state.
            return true;
        }

        /**
         * Pushes pending edits whenever the fragment stops, including when the activity finishes
         * through the back button.
         */
        @Override
        public final void onStop() {
            super.onStop();
            ActivityComponent.getUserSession(this.getActivity());
            // The save is skipped when UserSession.getLoggedInUser() returns null.
            if (UserSession.getLoggedInUser() != null) {
                saveSettings();
            }
        }

        /**
         * Dispatches action entries by comparing the clicked key with each key string resource in
         * turn; a key that matches none does nothing. Every path returns false, including the
         * handled ones, so the preference's default click handling still runs.
         */
        @Override
        public final boolean onPreferenceClick(final Preference preference) {
            if (preference.getKey().equals(getString(R.string.setting_amount_to_reply))) {
                AnalyticsTracker.getInstance().track("settings.reply-price");
                // Before settings load there is no price to edit, so no dialog opens, although the
                // analytics event above is still logged.
                if (settings == null) {
                    return false;
                }
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_DarkActionBar);
                // Window features must be requested before setContentView, so these two calls have
                // to stay in this order.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_set_cost_to_reply);
                final ImageButton backButton = (ImageButton) dialog.findViewById(R.id.button_back);
                final TextView view = (TextView) dialog.findViewById(R.id.text_title);
                final SwagPoints points = (SwagPoints) dialog.findViewById(R.id.seekbar_point);
                final TextView valueText = (TextView) dialog.findViewById(R.id.text_set_point);
                final Button submitButton = (Button) dialog.findViewById(R.id.button_submit);
                // The upper bound comes from the remote config value message_max_price_reply,
                // narrowed from long to int. The lower bound of 0 and the step of 100 are fixed.
                points.setMax((int) FirebaseRemoteConfig.getInstance().getLong("message_max_price_reply"));
                points.setMin(0);
                points.setStep(100);
                // The control and label start from the stored price. After that,
                // ReplyPriceChangeListener writes each move into settings, so the edit stays there
                // even if the back button closes the dialog, and onStop sends it.
                points.setProgress(settings.getPricing().getReplyPrice());
                valueText.setText(String.valueOf(settings.getPricing().getReplyPrice()));
                backButton.setOnClickListener(new DialogDismissListener(this, dialog));
                view.setText(getString(R.string.title_set_amount_to_reply));
                points.setOnSwagPointsChangeListener(new ReplyPriceChangeListener(this, valueText));
                // Submit sends the settings, closes the dialog and logs the price; see
                // ReplyPriceSubmitListener.
                submitButton.setOnClickListener(new ReplyPriceSubmitListener(this, dialog, points));
                dialog.show();
            } else if (preference.getKey().equals(getString(R.string.setting_buy_points))) {
                AnalyticsTracker.getInstance().track("settings.purchase");
                MessageNavigator.openBuyPoints(getActivity());
            } else if (preference.getKey().equals(getString(R.string.setting_blocklist))) {
                AnalyticsTracker.getInstance().track("settings.blocks");
                this.startActivity(new Intent((Context)this.getActivity(), (Class)BlockListActivity.class));
            } else if (preference.getKey().equals(getString(R.string.setting_transaction_history))) {
                this.startActivity(new Intent((Context)this.getActivity(), (Class)TransactionRecordActivity.class));
            } else if (preference.getKey().equals(getString(R.string.setting_logout))) {
                // Logout only happens from the positive button of a confirmation dialog. The
                // logout itself is done by the application context, cast to GlobalContext.
                new AlertDialog.Builder((Context)this.getActivity()).setTitle(R.string.setting_confirm_logout_title).setMessage(R.string.setting_confirm_logout_subtitle).setPositiveButton(R.string.setting_logout, (DialogInterface.OnClickListener)new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialog, final int which) {
                        AnalyticsTracker.getInstance().track("settings.logout");
                        ((GlobalContext)SettingsFragment.this.getActivity().getApplicationContext()).logout();
                    }
                }).setNegativeButton(R.string.general_cancel, (DialogInterface.OnClickListener)new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else if (preference.getKey().equals(getString(R.string.setting_faq))) {
                AnalyticsTracker.getInstance().track("settings.FAQ");
                GlobalContext.openUrl((Context)this.getActivity(), this.getString(R.string.link_faq));
            } else if (preference.getKey().equals(getString(R.string.setting_privacy))) {
                AnalyticsTracker.getInstance().track("settings.privacy");
                GlobalContext.openUrl((Context)this.getActivity(), this.getString(R.string.link_privacy));
            } else if (preference.getKey().equals(getString(R.string.setting_terms))) {
                GlobalContext.openUrl((Context)this.getActivity(), this.getString(R.string.link_terms));
            } else if (preference.getKey().equals(getString(R.string.setting_support))) {
                // Opens a chooser for a text/plain send intent addressed to the support mail
                // resource, so the user picks which app writes the message.
                final Intent emailIntent = new Intent("android.intent.action.SEND");
                emailIntent.setType("text/plain");
                emailIntent.putExtra("android.intent.extra.EMAIL", new String[] { this.getString(R.string.setting_about_support_mail) });
                this.startActivity(Intent.createChooser(emailIntent, this.getString(R.string.setting_support)));
                AnalyticsTracker.getInstance().track("settings.support");
            } else if (preference.getKey().equals(this.getString(R.string.setting_about_swag))) {
                AnalyticsTracker.getInstance().track("settings.about");
                this.startActivity(new Intent((Context)this.getActivity(), (Class)AboutActivity.class));
            } else if (preference.getKey().equals(this.getString(R.string.setting_invite_friend))) {
                AnalyticsTracker.getInstance().track("settings.invite");
                final Intent intent = new Intent((Context)this.getActivity(), (Class)InviteFriendActivity.class);
                // This entry point passes InviteReason.SHARE under the "reason" extra.
                intent.putExtra("reason", InviteFriendActivity.InviteReason.SHARE);
                this.startActivity(intent);
            }
            return false;
        }

        /**
         * Turns the four notification switches on or off together. The change listener is attached
         * only when enabling, and the one true call comes from SettingsSubscriber after settings
         * is set, so no switch edit can reach a null settings. Passing false does not detach a
         * listener that is already attached.
         */
        final void setSwitchesEnabled(final boolean enabled) {
            messageNotificationSwitch.setEnabled(enabled);
            previewSwitch.setEnabled(enabled);
            replyNotificationSwitch.setEnabled(enabled);
            followNotificationSwitch.setEnabled(enabled);
            if (enabled) {
                messageNotificationSwitch.setOnPreferenceChangeListener(this);
                previewSwitch.setOnPreferenceChangeListener(this);
                replyNotificationSwitch.setOnPreferenceChangeListener(this);
                followNotificationSwitch.setOnPreferenceChangeListener(this);
            }
        }

        /**
         * Sends the whole current settings object as JSON, and does nothing while settings is
         * null. Success is ignored and errors are only printed. Callers are onStop and
         * ReplyPriceSubmitListener.
         */
        final void saveSettings() {
            if (settings != null) {
                final Observable subscription = ApiHelper.getApi(getActivity()).updateMySettings(settings.toJson())
                        .b(Schedulers.io()).a(AndroidSchedulers.mainThread());
                Observable.subscribe(new Subscriber<Object>() {
                    public final void onCompleted() {
                    }

                    public final void onError(final Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    public final void onNext(final Object response) {
                    }
                }, subscription);
            }
        }
    }
}
