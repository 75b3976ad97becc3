/*
 * Robolectric tests that drive the real screens against the stub server held in `server`. Each
 * test seeds accounts, messages and settings on that server, signs a user in by saving a token,
 * and starts `MainActivity`. It then moves through the profile tab and the settings screen to the
 * screen under test. The chain `fromProfile` or `fromSettings`, then `open`, then `startedIntent`
 * turns each tap into the next built activity by popping Robolectric's queue of started intents.
 * `texts` and `shown` read what is on screen, and the tests check both the visible texts and what
 * the server stored.
 */
package com.ixberel.swag.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.feature.camera.CameraActivity;
import com.ixberel.swag.feature.chatroom.ChatRoomActivity;
import com.ixberel.swag.feature.earning.v2kt.EarningActivity;
import com.ixberel.swag.feature.journal.v2.JournalActivity;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Earnings, the journal and settings, each reached from the app's start through the profile tab. */
public class EarningsJournalSettingsTest extends BackendTest {
    /**
     * Index of the profile tab among the children of the tab layout's `c_3` container; child 5 is
     * the sixth tab.
     */
    private static final int PROFILE_TAB = 5;

    /** Starts the app signed in, opens the profile tab and taps the button there. */
    private static <T extends Activity> ActivityController<T> fromProfile(Account user, int button, Class<T> screen)
            throws InterruptedException {
        // The token must be saved before `MainActivity` is built so the app starts signed in; it
        // expires one hour after now in epoch seconds and carries the user's current scopes, so
        // scopes a test adds must be added before this call.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(server.issueToken(user.id,
                System.currentTimeMillis() / 1000 + 3600, user.scopes.toArray(new String[0])));
        // `setup()` takes the activity through create, start and resume before the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((CommonTabLayout) main.findViewById(R.id.tab_main)).c_3.getChildAt(PROFILE_TAB).performClick();
        settle();
        // The button id is looked up in `MainActivity`, so it must belong to the profile tab's
        // layout that is now showing.
        main.findViewById(button).performClick();
        return open(screen);
    }

    /** Taps the settings item with this key and opens the screen it starts. */
    private static <T extends Activity> ActivityController<T> fromSettings(SettingsActivity settings, int key,
                                                                           Class<T> screen) throws InterruptedException {
        // The listener is called directly instead of clicking a list row; a preference with no
        // click listener set would throw `NullPointerException` here.
        Preference item = preference(settings, key);
        item.getOnPreferenceClickListener().onPreferenceClick(item);
        return open(screen);
    }

    /**
     * The key is a string resource id, resolved to the preference key before searching the
     * fragment in `settings_container`.
     */
    private static Preference preference(SettingsActivity settings, int key) {
        return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container))
                .findPreference(settings.getString(key));
    }

    /** Builds the next started activity of this class, as the system would. */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) throws InterruptedException {
        // Started intents that do not match are consumed on the way, so a later lookup cannot find
        // them.
        Intent next = startedIntent(screen.getName());
        assertNotNull(screen.getSimpleName() + " was not started", next);
        // Building with the captured intent passes its extras and data on to the new activity, as
        // a real launch would.
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        settle();
        return controller;
    }

    /**
     * Pops started intents until one matches, or returns null once the queue is empty.
     */
    private static Intent startedIntent(String className) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !className.equals(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName()));
        return next;
    }

    /** The texts of the shown views with this id in the activity (or in the view), in the order of the view tree. */
    private static List<String> texts(Activity activity, int id) {
        // Searching from the decor view covers the whole activity window; dialogs live in their
        // own windows and are not reached.
        return texts(activity.getWindow().getDecorView(), id);
    }

    /**
     * Every matching view is cast to `TextView`, so a shown view with this id of another type
     * throws `ClassCastException`.
     */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : shown(root, id, new ArrayList<>())) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /**
     * Depth-first, parent before children, so results follow the layout's order; `isShown` also
     * needs every ancestor to be visible, so views inside hidden pages or tabs are skipped.
     */
    private static List<View> shown(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        // The `instanceof` check in the condition makes the loop run zero times for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }

    /** A CP and a fan who unlocked the CP's broadcast at this price through the app's API client, as the inbox does. */
    private static Account[] afterAnUnlock(String cpName, String fanName, int price) {
        // Both accounts exist only on the stub server until a token is issued for one of them.
        Account cp = server.createUser(cpName);
        Account fan = server.createUser(fanName);
        // The fan gets exactly the price, so the unlock below can be paid.
        fan.addPoints(price);
        // `addMessage` returns the id of the new message, which the unlock call takes.
        unlock(fan, server.addMessage(cp.id, price, "hi"));
        return new Account[] {cp, fan};
    }

    private static void unlock(Account fan, String message) {
        // This token has no scopes and replaces any saved token, so a later `fromProfile` saves
        // its own.
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(fan.id, System.currentTimeMillis() / 1000 + 3600));
        // `blockingAwait` waits until the unlock request completes and rethrows its error, so a
        // failed unlock fails the test at this point.
        ApiHelper.getApi(RuntimeEnvironment.getApplication()).unlockMessage(message).blockingAwait();
    }

    /** Drags the list up by most of the screen and lets go, as a finger would. */
    private static void dragUp(RecyclerView list) throws InterruptedException {
        // Touches go down at y 1000, move in steps of 100 from 900 to 0 at start+100 through
        // start+1000 ms, then stay at 0 until the release at start+3000 ms.
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        for (int y = 900; y >= 0; y -= 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 3000, MotionEvent.ACTION_MOVE, 100, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 3000, MotionEvent.ACTION_UP, 100, 0, 0));
        settle();
    }

    /**
     * The id `list` names a `SuperRecyclerView`, which wraps the `RecyclerView` that holds the
     * adapter.
     */
    private static RecyclerView list(Activity activity) {
        return ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
    }

    /**
     * Revenue from 11 unlocks: 30 points from mike plus 10 fans at 1 point each give 40 points in
     * total; the CP also posts one free message and two paid ones.
     */
    @Test
    public void afterAnUnlockTheCpsRevenueTopPayersPostCountAndRecordsShowIt() throws Exception {
        Account cp = afterAnUnlock("lena", "mike", 30)[0];
        // Scopes are added before `fromProfile` issues the CP's token, so the token carries them.
        cp.scopes.addAll(Arrays.asList("stats", "personal"));
        server.addMessage(cp.id, 0, "free");
        String more = server.addMessage(cp.id, 1, "more");
        for (int i = 0; i < 10; i++) {
            Account fan = server.createUser("fan" + i);
            fan.addPoints(1);
            unlock(fan, more);
        }
        EarningActivity earnings = fromProfile(cp, R.id.button_earning, EarningActivity.class).get();
        assertEquals(Arrays.asList("11"), texts(earnings, R.id.text_revenue_count));
        assertTrue(texts(earnings, R.id.text_revenue_points_total).contains("40"));
        earnings.findViewById(R.id.button_date_range).performClick();
        settle();
        // The date range picker is a dialog fragment found by its tag; tapping its last child view
        // closes the picker with the chosen range.
        ViewGroup picker = (ViewGroup) ((DialogFragment) earnings.getSupportFragmentManager().findFragmentByTag("Datepickerdialog")).getView();
        picker.getChildAt(picker.getChildCount() - 1).performClick();
        settle();
        // The top payers pager has one page for this data.
        assertEquals(1, ((ViewPager) earnings.findViewById(R.id.pager_payer)).getAdapter().getCount());
        assertTrue(texts(earnings, R.id.text_revenue_points_total).contains("40"));
        ((TabLayout) earnings.findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        // On the second tab exactly one date range text is shown, and the total stays 40.
        assertEquals(1, texts(earnings, R.id.text_date_range).size());
        assertEquals(Arrays.asList("40"), texts(earnings, R.id.text_revenue_points_total));
        earnings.findViewById(R.id.image_info).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        earnings.findViewById(R.id.layout_top_payer).performClick();
        settle();
        // mike, with 30 points, is listed before the fans who paid 1 point each.
        assertEquals("mike", texts(earnings, R.id.text_username).get(0));
        assertEquals("30", texts(earnings, R.id.text_points).get(0));
        // Walks up from the first shown username to the list that holds it, so the payer list is
        // found without knowing its id.
        View payers = shown(earnings.getWindow().getDecorView(), R.id.text_username, new ArrayList<>()).get(0);
        while (!(payers instanceof RecyclerView)) {
            payers = (View) payers.getParent();
        }
        dragUp((RecyclerView) payers);
        // After the drag the list holds all 11 payers: mike and the 10 fans.
        assertEquals(11, ((RecyclerView) payers).getAdapter().getItemCount());
        ((RecyclerView) payers).getChildAt(0).performClick();
        settle();
        assertEquals(ChatRoomActivity.class, nextStarted());
        ((TabLayout) earnings.findViewById(R.id.tab_time_interval)).getTabAt(1).select();
        settle();
        // Only the send button on the now-visible page is shown, so the first shown match belongs
        // to the selected tab.
        shown(earnings.getWindow().getDecorView(), R.id.button_send_message, new ArrayList<>()).get(0).performClick();
        assertEquals(CameraActivity.class, nextStarted());

        // Going back returns to the earnings summary, whose layouts open the next detail views.
        earnings.onBackPressed();
        earnings.findViewById(R.id.layout_top_post).performClick();
        settle();
        // Each row pairs a label with its count: one free message ("free") and two paid ones ("hi"
        // and "more").
        assertEquals(Arrays.asList(earnings.getString(R.string.daily_count_free), "1"), texts(earnings, R.id.text_free_message));
        assertEquals(Arrays.asList(earnings.getString(R.string.daily_count_nonfree), "2"), texts(earnings, R.id.text_paid_message));

        earnings.onBackPressed();
        earnings.findViewById(R.id.layout_revenue_record).performClick();
        settle();
        assertEquals("TWD 20", ((TextView) earnings.findViewById(R.id.text_total_revenue)).getText().toString());
        // Tapping the root layout reveals the inbox revenue line, which matches the 40 points
        // earned.
        earnings.findViewById(R.id.layout_root).performClick();
        assertEquals(Arrays.asList("40"), texts(earnings, R.id.text_inbox_revenue));
    }

    /**
     * owen pays 20 points for nina's first message, then receives 10 more points and unlocks 10
     * new messages at 1 point each, giving 11 unlocks in total.
     */
    @Test
    public void theJournalListsUnlocksForBothUsersPageByPage() throws Exception {
        Account[] users = afterAnUnlock("nina", "owen", 20);
        Account cp = users[0];
        cp.scopes.add("stats");
        Account fan = users[1];
        fan.addPoints(10);
        for (int i = 0; i < 10; i++) {
            unlock(fan, server.addMessage(cp.id, 1, "more"));
        }

        SettingsActivity settings = fromProfile(fan, R.id.button_setting, SettingsActivity.class).get();
        // The journal is opened as the fan, whose token was saved by `fromProfile`.
        RecyclerView rows = list(fromSettings(settings, R.string.setting_journal, JournalActivity.class).get());
        assertEquals(1, texts(rows, R.id.text_date).size());
        assertEquals("You unlocked a message from @nina", texts(rows, R.id.text_title).get(0));
        // Scrolling to the end makes the list load the next page, which the item count below
        // depends on.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(12, rows.getAdapter().getItemCount());
        List<String> amounts = texts(rows, R.id.text_amount);
        // The 20-point unlock, made first, ends up as the last row once every page has loaded.
        assertEquals("20", amounts.get(amounts.size() - 1));

        // The same journal as the CP lists each unlock from the other side.
        settings = fromProfile(cp, R.id.button_setting, SettingsActivity.class).get();
        JournalActivity journal = fromSettings(settings, R.string.setting_journal, JournalActivity.class).get();
        assertEquals("@owen unlocked your message", texts(list(journal), R.id.text_title).get(0));
        ((Spinner) journal.findViewById(R.id.spinner_menu)).setSelection(2);
        settle();
        assertTrue(texts(list(journal), R.id.text_title).isEmpty());
    }

    @Test
    public void aChangedSettingIsSavedAndShowsAfterReopening() throws Exception {
        Account user = server.createUser("hana");
        user.scopes.add("stats");
        // A stored reply price of 100 must appear in the price dialog when it opens.
        user.settings.getAsJsonObject("pricing").addProperty("reply", 100);
        ActivityController<SettingsActivity> settings = fromProfile(user, R.id.button_setting, SettingsActivity.class);
        Preference reply = preference(settings.get(), R.string.setting_amount_to_reply);
        reply.getOnPreferenceClickListener().onPreferenceClick(reply);
        Dialog price = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) price.findViewById(R.id.text_set_point)).getText().toString());
        // A touch down at x 0 moves the seek bar to its start, which sets the price to 0.
        price.findViewById(R.id.seekbar_point).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        price.findViewById(R.id.button_submit).performClick();
        settle();
        SwitchPreference follow = (SwitchPreference) preference(settings.get(), R.string.setting_notifications_follow_notification);
        assertTrue(follow.isChecked());
        // Calling the listener does not change the switch, so the state is set by hand, as a
        // user's tap would do both.
        follow.getOnPreferenceChangeListener().onPreferenceChange(follow, false);
        follow.setChecked(false);
        MultiSelectListPreference likes = (MultiSelectListPreference) preference(settings.get(), R.string.settings_preferences);
        likes.getOnPreferenceChangeListener().onPreferenceChange(likes, Collections.singleton("gender:female"));
        settle();
        // The stored server values are checked only after the activity has been paused, stopped
        // and destroyed.
        settings.pause().stop().destroy();
        settle();
        assertFalse(server.user(user.id).settings.getAsJsonObject("notifications").get("newFollower").getAsBoolean());
        // 0 is the price the touch at the left end of the seek bar set.
        assertEquals(0, server.user(user.id).settings.getAsJsonObject("pricing").get("reply").getAsInt());
        assertEquals("[\"gender:female\"]", server.user(user.id).settings.get("preferences").toString());

        // A fresh activity shows what the server now stores; the reply notification switch, which
        // was left alone, stays on.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        assertFalse(((SwitchPreference) preference(reopened, R.string.setting_notifications_follow_notification)).isChecked());
        assertTrue(((SwitchPreference) preference(reopened, R.string.setting_notifications_reply_notification)).isChecked());
        assertEquals(Collections.singleton("gender:female"),
                ((MultiSelectListPreference) preference(reopened, R.string.settings_preferences)).getValues());
    }

    @Test
    public void unblockingRemovesTheUserAndAnEmptyBlockListOpens() throws Exception {
        Account user = server.createUser("ivy");
        // ivy's block list on the server starts with jake as its only entry.
        user.blocking.add(server.createUser("jake").id);
        SettingsActivity settings = fromProfile(user, R.id.button_setting, SettingsActivity.class).get();
        BlockListActivity blockList = fromSettings(settings, R.string.setting_blocklist, BlockListActivity.class).get();
        RecyclerView rows = list(blockList);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The unblock button sits inside the only row, the first child of the list.
        rows.getChildAt(0).findViewById(R.id.button_unblock).performClick();
        settle();
        // Unblocking changes the server's block list and the shown list together.
        assertTrue(user.blocking.isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());

        // Opening the block list again after the last entry was removed shows an empty list.
        BlockListActivity empty = fromSettings(settings, R.string.setting_blocklist, BlockListActivity.class).get();
        assertEquals(0, list(empty).getAdapter().getItemCount());
    }

    @Test
    public void aboutOpensItsLinksAndInviteFriendsShares() throws Exception {
        SettingsActivity settings = fromProfile(server.createUser("kate"), R.id.button_setting, SettingsActivity.class).get();
        AboutActivity about = fromSettings(settings, R.string.setting_about_swag, AboutActivity.class).get();
        // The website text is read before the click, so the opened link can be checked against the
        // text that was shown.
        String website = about.mTextOfficialWebsite.getText().toString();
        about.mTextOfficialWebsite.performClick();
        // Opening a link is an implicit `ACTION_VIEW` intent, so it is matched by action.
        Intent link = startedIntent(Intent.ACTION_VIEW);
        assertTrue(link.getDataString(), link.getDataString().startsWith(website));

        InviteFriendActivity invite = fromSettings(settings, R.string.setting_invite_friend, InviteFriendActivity.class).get();
        GridView grid = invite.mGridShareButtons;
        // Grid position 4 is the SMS share button; its item id comes from the adapter, as a real
        // tap would pass it.
        int sms = 4;
        grid.performItemClick(grid.getChildAt(sms), sms, grid.getAdapter().getItemId(sms));
        Intent share = startedIntent(Intent.ACTION_VIEW);
        assertEquals("sms", share.getData().getScheme());
        // The SMS body carries the sharing user's name.
        assertTrue(share.getStringExtra("sms_body").contains("kate"));
    }
}
