package com.ixberel.swag.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.flyco.tablayout.CommonTabLayout;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Earnings, the journal and settings, each reached from the app's start through the profile tab. */
public class EarningsJournalSettingsTest extends BackendTest {
    private static final int PROFILE_TAB = 5;

    /** Starts the app signed in with the token scopes, opens the profile tab and taps the button there. */
    private static <T extends Activity> ActivityController<T> fromProfile(Account user, int button, Class<T> screen,
                                                                          String... scopes) throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600, scopes));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((CommonTabLayout) main.findViewById(R.id.tab_main)).c_3.getChildAt(PROFILE_TAB).performClick();
        settle();
        main.findViewById(button).performClick();
        return open(screen);
    }

    /** Taps the settings item with this key and opens the screen it starts. */
    private static <T extends Activity> ActivityController<T> fromSettings(SettingsActivity settings, int key,
                                                                           Class<T> screen) throws InterruptedException {
        Preference item = preference(settings, key);
        item.getOnPreferenceClickListener().onPreferenceClick(item);
        return open(screen);
    }

    private static Preference preference(SettingsActivity settings, int key) {
        return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container))
                .findPreference(settings.getString(key));
    }

    /** Builds the next started activity of this class, as the system would. */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) throws InterruptedException {
        Intent next = startedIntent(screen.getName());
        assertNotNull(screen.getSimpleName() + " was not started", next);
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        settle();
        return controller;
    }

    private static Intent startedIntent(String className) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !className.equals(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName()));
        return next;
    }

    private static RecyclerView list(Activity activity) {
        return ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
    }

    @Test
    public void aChangedSettingIsSavedAndShowsAfterReopening() throws Exception {
        Account user = server.createUser("hana");
        ActivityController<SettingsActivity> settings = fromProfile(user, R.id.button_setting, SettingsActivity.class);
        SwitchPreference follow = (SwitchPreference) preference(settings.get(), R.string.setting_notifications_follow_notification);
        assertTrue(follow.isChecked());
        follow.getOnPreferenceChangeListener().onPreferenceChange(follow, false);
        follow.setChecked(false);
        settings.pause().stop().destroy();
        settle();
        assertFalse(server.user(user.id).settings.getAsJsonObject("notifications").get("newFollower").getAsBoolean());

        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        assertFalse(((SwitchPreference) preference(reopened, R.string.setting_notifications_follow_notification)).isChecked());
        assertTrue(((SwitchPreference) preference(reopened, R.string.setting_notifications_reply_notification)).isChecked());
    }

    @Test
    public void unblockingRemovesTheUserAndAnEmptyBlockListOpens() throws Exception {
        Account user = server.createUser("ivy");
        user.blocking.add(server.createUser("jake").id);
        SettingsActivity settings = fromProfile(user, R.id.button_setting, SettingsActivity.class).get();
        BlockListActivity blockList = fromSettings(settings, R.string.setting_blocklist, BlockListActivity.class).get();
        RecyclerView rows = list(blockList);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).findViewById(R.id.button_unblock).performClick();
        settle();
        assertTrue(user.blocking.isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());

        BlockListActivity empty = fromSettings(settings, R.string.setting_blocklist, BlockListActivity.class).get();
        assertEquals(0, list(empty).getAdapter().getItemCount());
    }

    @Test
    public void aboutOpensItsLinksAndInviteFriendsShares() throws Exception {
        SettingsActivity settings = fromProfile(server.createUser("kate"), R.id.button_setting, SettingsActivity.class).get();
        AboutActivity about = fromSettings(settings, R.string.setting_about_swag, AboutActivity.class).get();
        String website = about.mTextOfficialWebsite.getText().toString();
        about.mTextOfficialWebsite.performClick();
        Intent link = startedIntent(Intent.ACTION_VIEW);
        assertTrue(link.getDataString(), link.getDataString().startsWith(website));

        InviteFriendActivity invite = fromSettings(settings, R.string.setting_invite_friend, InviteFriendActivity.class).get();
        GridView grid = invite.mGridShareButtons;
        int sms = 4;
        grid.performItemClick(grid.getChildAt(sms), sms, grid.getAdapter().getItemId(sms));
        Intent share = startedIntent(Intent.ACTION_VIEW);
        assertEquals("sms", share.getData().getScheme());
        assertTrue(share.getStringExtra("sms_body").contains("kate"));
    }
}
