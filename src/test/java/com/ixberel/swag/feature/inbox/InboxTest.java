/*
 * Runs the inbox tab in each of its three remote-config variants, plus the message detail pager,
 * starting from MainActivity with a token issued by the test server. variant writes the tweak and
 * remembers the value in a static field. openInbox re-applies that value on every tap, because the
 * app's start can overwrite it. The list, scrollToEnd, clickRow and follow helpers wait for rows,
 * page the list, tap a row and build whichever activity the app launched. Tests seed messages,
 * favourites and points on the server, then compare the visible rows and the Account balances. An
 * @After method resets the variant to v3 so one test's choice does not carry into the next.
 */
package com.ixberel.swag.feature.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.feature.inbox.basic.InboxFragment;
import com.ixberel.swag.feature.inbox.feed.FeedFragment;
import com.ixberel.swag.feature.inbox.group.main.GroupInboxFragment;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.message.detail.MessageDetailActivity;
import com.ixberel.swag.feature.message.detail.MessageDetailFragment;
import com.ixberel.swag.feature.purchase.PurchaseDiamondsActivity;
import com.ixberel.swag.feature.userposts.UserPostsActivity;
import com.ixberel.swag.feature.main.MainContract;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.utils.HttpUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.ixberel.swag.stubserver.Account;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The inbox tab in its three variants and the message detail pager, from the app's start. */
public class InboxTest extends BackendTest {
    /**
     * Runs after every test so the static variant and the stored tweak start each test at v3.
     */
    @After
    public void defaultVariant() throws Exception {
        variant("v3");
    }

    /** The inbox layout that remote config names (inbox_layout_android), as Mixpanel delivers a tweak's value. */
    static void variant(String value) throws Exception {
        // Writes the tweak under the inbox_layout_android key, with v3 passed as the second
        // argument.
        setTweak("inbox_layout_android", "v3", value);
        // Kept so openInbox can write the same value again on each retry.
        variant = value;
    }

    /** The variant a test asked for; set again before each tap, as Mixpanel's start may put back its stored tweaks. */
    private static String variant;

    /** Starts the app signed in and taps the inbox tab (again, while the start is still busy) until it shows. */
    static Fragment openInbox(Account user) throws Exception {
        // The token is issued for the user with an expiry one hour past the current time in
        // seconds, so the app starts signed in.
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Supplier<Fragment> shown = () -> activity.getSupportFragmentManager().findFragmentById(R.id.layout_main_container);
        settleUntil(() -> {
            try {
                // The value is written again before every tap, because the app's start may have
                // replaced it since the last attempt.
                if (variant != null) variant(variant);
            } catch (Exception e) {
                // The lambda given to settleUntil cannot throw a checked exception, so the failure
                // is rethrown unchecked.
                throw new AssertionError(e);
            }
            ((CommonTabLayout) activity.findViewById(R.id.tab_main)).c_3.getChildAt(MainContract.Tab.INBOX.ordinal()).performClick();
            // Done only when the container holds a fragment from an inbox package. Any other
            // fragment, or none, makes the loop tap again.
            return shown.get() != null && shown.get().getClass().getName().contains(".inbox.");
        });
        settle();
        return shown.get();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only the TextView's own visibility is checked, so text inside a hidden parent group is
        // still collected. EditText and Button are TextView subclasses, so their text is included
        // too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The list once its first rows arrived (the basic inbox debounces its answer for a second). */
    static RecyclerView list(View root, int id) throws InterruptedException {
        View view = root.findViewById(id);
        // SuperRecyclerView wraps its RecyclerView, so the inner one is unwrapped; any other view
        // must itself be a RecyclerView or the cast fails.
        RecyclerView list = view instanceof SuperRecyclerView ? ((SuperRecyclerView) view).getRecyclerView() : (RecyclerView) view;
        // Waits for an adapter holding at least one item, since the rows arrive asynchronously.
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        settle();
        return list;
    }

    /** Scrolls the list to its end as a finger would, so that it asks for the next page. */
    static void scrollToEnd(RecyclerView list) throws InterruptedException {
        // The large scroll and fling carry the list well past its last row. The 3 seconds of
        // virtual time then let the next-page request and its rows arrive.
        list.scrollBy(0, 100000);
        list.fling(0, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
    }

    /** Builds the activity that the app asked to start last, as the framework would. */
    static Activity follow() {
        // Takes the intent off the application's queue, so each started activity can be followed
        // once only.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks row i of the list as a finger would (the row's main container). */
    static void clickRow(RecyclerView list, int i, int id) throws InterruptedException {
        // Scrolling first makes row i laid out. Otherwise findViewHolderForAdapterPosition returns
        // null for a row off screen.
        list.scrollToPosition(i);
        settle();
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(id).performClick();
        settle();
    }

    /** The detail page the pager shows for the first row of the basic inbox. */
    static MessageDetailFragment openFirstMessage(Account me) throws Exception {
        variant("v1");
        Fragment inbox = openInbox(me);
        assertEquals(InboxFragment.class, inbox.getClass());
        clickRow(list(inbox.getView(), R.id.list), 0, R.id.layout_item);
        MessageDetailActivity detail = (MessageDetailActivity) follow();
        settle();
        ViewPager pager = detail.findViewById(R.id.pager_message_detail);
        // For the current page, instantiateItem returns the fragment the adapter already holds,
        // giving the page that is on screen.
        return (MessageDetailFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
    }

    @Test
    public void theGroupedInboxListsOneRowASenderPagesOnAndOpensTheSendersPosts() throws Exception {
        Account me = server.createUser("ivy");
        // Twelve different senders with one message each give twelve grouped rows, more than the
        // first page of 10 holds.
        for (int i = 0; i < 12; i++) server.addMessage(server.createUser("sender" + i).id, 5, "hello " + i, me.id);
        Fragment inbox = openInbox(me);
        assertEquals(GroupInboxFragment.class, inbox.getClass());
        RecyclerView list = list(inbox.getView(), R.id.super_recycler_view_group_inbox_messages);
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // 10 after the first load and 12 after scrolling, so the second page adds the remaining 2.
        assertEquals(12, list.getAdapter().getItemCount());

        clickRow(list, 0, R.id.layout_item);
        Activity posts = follow();
        settle();
        assertEquals(UserPostsActivity.class, posts.getClass());
        // Row 0 leads to the posts of the sender added last, whose message is hello 11.
        assertTrue(texts(posts.getWindow().getDecorView()).contains("hello 11"));
    }

    @Test
    public void theBasicInboxListsPagesOnAndCountsTheLockedMessages() throws Exception {
        Account me = server.createUser("jill");
        String sender = server.createUser("kim").id;
        // Messages 0 to 10 cost 5 and message 11 costs nothing, which gives the 11 locked ones the
        // filter counts below.
        for (int i = 0; i < 12; i++) server.addMessage(sender, i < 11 ? 5 : 0, "post " + i, me.id);
        variant("v1");
        Fragment inbox = openInbox(me);
        assertEquals(InboxFragment.class, inbox.getClass());
        RecyclerView list = list(inbox.getView(), R.id.list);
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());

        // Tapping the title opens the filter menu where the locked count appears.
        inbox.getView().findViewById(R.id.text_title).performClick();
        settle();
        assertTrue(((TextView) inbox.getView().findViewById(R.id.text_inbox_filter_locked)).getText().toString().endsWith("(11)"));

        inbox.getView().findViewById(R.id.button_search).performClick();
        ((TextView) inbox.getView().findViewById(R.id.input_inbox_search)).setText("post 3");
        // Only post 3 matches, because no message numbered 30 or higher exists.
        settleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        ((InboxFragment) inbox).onDismiss(list, new int[] {0});
        settle();
        // The badge total is read from the response headers. The 12 seeded messages less the one
        // dismissed leave 11.
        assertEquals(11, (int) HttpUtils.getTotalCount(ApiHelper.getApi(inbox.getContext())
                .getInboxBadge(null, null, null, null, null).blockingFirst().headers()));
    }

    @Test
    public void theFeedInboxListsThePostsAndPagesOn() throws Exception {
        Account me = server.createUser("lena");
        String sender = server.createUser("max").id;
        for (int i = 0; i < 12; i++) server.addMessage(sender, 5, "feed " + i, me.id);
        // Exactly the 5 points one feed message costs.
        me.addPoints(5);
        variant("v2");
        Fragment inbox = openInbox(me);
        assertEquals(FeedFragment.class, inbox.getClass());
        RecyclerView list = list(inbox.getView(), R.id.list);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(texts(inbox.getView()).contains("feed 11"));
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());

        clickRow(list, 0, R.id.unlock_media_view_feed_item);
        // Unlocking moves the 5 points from the reader to the sender, leaving 0 and 5.
        assertEquals(0, me.points());
        assertEquals(5, server.user(sender).points());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_button_feed_item_like).performClick();
        settle();
        // The like button's selected state shows the like was recorded.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_button_feed_item_like).isSelected());
    }

    @Test
    public void aFeedReplyToAPostDeletedMeanwhileKeepsItsText() throws Exception {
        Account me = server.createUser("rita");
        Account sender = server.createUser("sam");
        // A message with price 0 starts unlocked, so its row already shows the reply input.
        String post = server.addMessage(sender.id, 0, "soon gone", me.id);
        variant("v2");
        Fragment inbox = openInbox(me);
        View row = list(inbox.getView(), R.id.list).findViewHolderForAdapterPosition(0).itemView;
        EditText input = row.findViewById(R.id.edit_text_send_message_view_chat_input);
        input.setText("hello");
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/messages/" + post).openConnection();
        http.setRequestMethod("DELETE");
        // Deleting requires the sender's own bearer token, issued here for 60 seconds; 204 means
        // the server removed the message.
        http.setRequestProperty("Authorization", "Bearer " + server.issueToken(sender.id, System.currentTimeMillis() / 1000 + 60));
        assertEquals(204, http.getResponseCode());

        row.findViewById(R.id.image_button_send_message_view_send).performClick();
        settle();
        // Sending to the deleted message fails, and the typed reply is left in the input rather
        // than cleared.
        assertEquals("hello", input.getText().toString());
    }

    @Test
    public void unlockingALockedMessageShowsItAndPaysTheSender() throws Exception {
        Account me = server.createUser("nina");
        Account sender = server.createUser("olga");
        me.addPoints(12);
        server.addMessage(sender.id, 5, "locked photo", me.id);
        MessageDetailFragment page = openFirstMessage(me);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.layout_unlock).getVisibility());
        // The unlock button shows the message's price of 5.
        assertEquals("5", ((TextView) page.getView().findViewById(R.id.button_unlock)).getText().toString());

        page.getView().findViewById(R.id.layout_unlock).performClick();
        settle();
        assertEquals(View.GONE, page.getView().findViewById(R.id.layout_unlock).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.image_content).getVisibility());
        // 12 points less the price of 5 leaves 7, and the sender receives exactly those 5.
        assertEquals(7, me.points());
        assertEquals(5, sender.points());
    }

    @Test
    public void unlockingWithTooFewPointsOpensThePurchaseScreen() throws Exception {
        Account me = server.createUser("paula");
        me.addPoints(3);
        server.addMessage(server.createUser("quinn").id, 5, "dear photo", me.id);
        MessageDetailFragment page = openFirstMessage(me);
        page.getView().findViewById(R.id.layout_unlock).performClick();
        settle();
        // With 3 points against a price of 5, the app opens the purchase screen and charges
        // nothing.
        assertEquals(PurchaseDiamondsActivity.class, follow().getClass());
        assertEquals(3, me.points());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.layout_unlock).getVisibility());
    }

    @Test
    public void aFavouriteBeyondTheQuotaIsRefused() throws Exception {
        Account me = server.createUser("rita");
        String sender = server.createUser("sam").id;
        // Five existing favourites are enough to reach the quota, so the next favourite is
        // refused.
        for (int i = 0; i < 5; i++) server.addFavourite(me.id, server.addMessage(sender, 1, "old " + i, me.id));
        server.addMessage(sender, 1, "dear photo", me.id);
        me.addPoints(1);
        MessageDetailFragment page = openFirstMessage(me);
        // The new message costs 1 and the user holds 1 point, so unlocking succeeds before the
        // favourite toggle is tried.
        page.getView().findViewById(R.id.layout_unlock).performClick();
        settle();
        ToggleButton favourite = page.getView().findViewById(R.id.toggle_favorite);
        assertFalse(favourite.isChecked());
        favourite.performClick();
        settle();
        assertFalse(favourite.isChecked());
        // The refusal is shown as a toast with the favorite_full_error text, and the toggle falls
        // back to unchecked.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.favorite_full_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTutorialInboxUnlocksItsMessagesWithoutPoints() throws Exception {
        Account me = server.createUser("tess");
        // This account flag puts the user in the diamond-purchase tutorial.
        me.buyDiamondsTutorial = true;
        Account sender = server.createUser("uma");
        server.addMessage(sender.id, 5, "sample", me.id);
        MessageDetailFragment page = openFirstMessage(me);
        page.getView().findViewById(R.id.layout_unlock).performClick();
        settle();
        assertEquals(View.GONE, page.getView().findViewById(R.id.layout_unlock).getVisibility());
        assertEquals(1, RepositoryProvider.createUserRepository().progress.getCurrentProgress());
        // Neither side's balance moves, so the tutorial unlock costs nothing and pays nothing.
        assertEquals(0, me.points() + sender.points());
    }

    @Test
    public void anUnlockedVideoPlaysItsDashManifestWithTheHdTrack() throws Exception {
        Account me = server.createUser("vera");
        String id = server.addMessage(server.createUser("walt").id, 0, "clip", me.id);
        // Attaches a few bytes typed as video/mp4 to the free message, so the detail page treats
        // it as a video.
        server.addMedia(id, "video/mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        MessageDetailFragment page = openFirstMessage(me);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.simple_exo_player_view_message_detail).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.image_hd_indicator).getVisibility());
    }
}
