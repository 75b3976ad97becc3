/*
 * Exercises the explore tab, user search, follow lists, other users' profiles, the grouped inbox
 * and the cover girl, starting MainActivity with a token the test server issued. The static server
 * is seeded per test, and assertions read its request counts and each account's following and
 * blocking sets to check what the app sent. Small helpers chain the steps: start saves a token and
 * launches, openTab switches tabs, search opens SearchActivity with a query, profileOption opens
 * the first result's profile, and open builds the next started activity of a given class. Every
 * step that triggers network or fragment work ends in settle so the following read sees its
 * result.
 */
package com.ixberel.swag.feature.explore.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.adapter.UserListAdapter;
import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.chatroom.ChatRoomActivity;
import com.ixberel.swag.feature.covergirl.CoverGirlActivity;
import com.ixberel.swag.feature.explore.search.SearchActivity;
import com.ixberel.swag.feature.explore.search.adapter.PromoteUserAdapter;
import com.ixberel.swag.feature.flightcheck.GatesTest;
import com.ixberel.swag.feature.follow.FollowListActivity;
import com.ixberel.swag.feature.inbox.group.main.GroupInboxFragment;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.main.MainContract;
import com.ixberel.swag.feature.profile.ProfileActivity;
import com.ixberel.swag.feature.settings.InviteFriendActivity;
import com.ixberel.swag.feature.userposts.UserPostsActivity;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.widget.DebounceEditText;
import com.ixberel.swag.widget.dialog.messagelist.MessageListDialog;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The explore tab, user search, follow lists, other users' profiles and the cover girl, from the app's start. */
public class ExploreTest extends BackendTest {

    /** Past the tutorial, the welcome and the cover girl's cooldown, as GatesTest starts. */
    @Before
    public void launchedBefore() {
        // Reuses GatesTest's setup so each test starts past the gates shown on a first launch.
        new GatesTest().launchedBefore();
    }

    private static MainActivity start(Account user) throws InterruptedException {
        // The token's expiry is an epoch time in seconds, one hour from now, so the app treats the
        // session as valid throughout the test.
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    private static void openTab(MainActivity activity, MainContract.Tab tab) throws InterruptedException {
        ((com.flyco.tablayout.CommonTabLayout) activity.findViewById(R.id.tab_main)).c_3.getChildAt(tab.ordinal()).performClick();
        settle();
    }

    /** Builds the activity the app asked to start last, skipping others started before it. */
    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // Started intents queue up, so earlier ones of other classes are drained until one for the
        // wanted class appears; if none does, the activity is built with a null intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static List<String> names(List<User> users) {
        List<String> names = new ArrayList<>();
        for (User user : users) names.add(user.getUsername());
        return names;
    }

    private static List<String> moreUsers(CategorySectionAdapter adapter) {
        List<User> users = new ArrayList<>();
        // Only sections named "more" are collected, which is where the discover pages add users.
        for (ExploreCategory section : adapter.items) if ("more".equals(section.name)) users.addAll(section.users);
        return names(users);
    }

    private static SearchActivity search(MainActivity main, String query) throws InterruptedException {
        openTab(main, MainContract.Tab.EXPLORE);
        main.findViewById(R.id.button_search).performClick();
        SearchActivity search = open(SearchActivity.class);
        ((DebounceEditText) search.findViewById(R.id.button_search)).setText(query);
        settle();
        return search;
    }

    private static List<String> searchResults(SearchActivity search) {
        SuperRecyclerView list = search.findViewById(R.id.list_search);
        return names(((UserListAdapter) list.getAdapter()).getItems());
    }

    /** Opens the first search result's profile and picks an entry of its options menu. */
    private static ProfileActivity profileOption(SearchActivity search, int option) throws InterruptedException {
        SuperRecyclerView list = search.findViewById(R.id.list_search);
        // The result list has to be laid out before its first view holder exists.
        list.getRecyclerView().measure(0, 0);
        list.getRecyclerView().layout(0, 0, 720, 1280);
        list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item).performClick();
        ProfileActivity profile = open(ProfileActivity.class);
        // A negative option only opens the profile; otherwise the options menu is opened and the
        // item is chosen by calling onItemSelected directly with a throwaway view.
        if (option >= 0) {
            profile.findViewById(R.id.button_more).performClick();
            MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
            options.onItemSelected(options, new android.view.View(options.getContext()), option, null, false);
            settle();
        }
        return profile;
    }

    /** The view of the profile page that the profile screen shows. */
    private static android.view.View shownPage(ProfileActivity profile) {
        android.view.View page = null;
        // The pager keeps neighbouring profile fragments, so the page is the ProfileFragment whose
        // user visible hint is set; the result is null if none is.
        for (android.support.v4.app.Fragment shown : profile.getSupportFragmentManager().getFragments()) {
            if (shown instanceof com.ixberel.swag.feature.profile.ProfileFragment && shown.getUserVisibleHint()) page = shown.getView();
        }
        return page;
    }

    @Test
    public void theExploreTabListsUsersByCategoryAndPagesOn() throws Exception {
        Account me = server.createUser("explorer");
        // Twenty crowd users and one more created last give enough users for the discover list to
        // need several pages.
        for (int i = 0; i < 20; i++) server.createUser("crowd" + i);
        server.createUser("newest");
        // The banner expires an hour from now, so it is still live when the tab loads.
        server.addBanner("discover", "sale", server.url() + "/banners/sale", 0, System.currentTimeMillis() / 1000 + 3600);
        MainActivity main = start(me);
        openTab(main, MainContract.Tab.EXPLORE);
        ExploreFragment explore = (ExploreFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_main_container);
        CategorySectionAdapter adapter = (CategorySectionAdapter) explore.mList.getAdapter();

        assertEquals("banner", adapter.items.get(0).name);
        assertEquals("sale", adapter.items.get(0).banners.get(adapter.items.get(0).banners.size() - 1).getName());
        assertEquals("new", adapter.items.get(1).name);
        assertEquals("newest", adapter.items.get(1).users.get(0).getUsername());
        // The signed-in user must not appear among the users offered to follow.
        assertFalse(moreUsers(adapter).contains("explorer"));
        // a category's follow button follows its user
        RecyclerView list = explore.mList.getRecyclerView();
        // Position 1 is the "new" category, and its first user is the one whose follow is checked
        // on the server.
        SuperRecyclerView section = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_users);
        section.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_follow).performClick();
        settle();
        assertTrue(server.user(me.id).following.contains(adapter.items.get(1).users.get(0).getUserId()));

        // the discover list comes 18 users a page, oldest first: the newest user is on a later page
        for (int page = 0; page < 20 && !moreUsers(adapter).contains("newest"); page++) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            settle();
        }
        assertTrue(moreUsers(adapter).contains("newest"));

        // a tap on a user opens the profile pager on that user
        int row = 2;
        list.scrollToPosition(row);
        settle();
        User tapped = adapter.items.get(row).users.get(0);
        // lastSeen is in epoch seconds: the tapped user is seen now, and the next is seen 30
        // minutes ago, which the profile shows as offline.
        server.user(tapped.getUserId()).lastSeen = System.currentTimeMillis() / 1000;
        User next = adapter.items.get(row).users.get(1);
        server.user(next.getUserId()).lastSeen = System.currentTimeMillis() / 1000 - 30 * 60;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.user_explore1).performClick();
        ProfileActivity profile = open(ProfileActivity.class);
        android.view.View page = shownPage(profile);
        TextView name = page.findViewById(R.id.text_username);
        TextView online = page.findViewById(R.id.text_online);
        assertEquals("@" + tapped.getUsername(), name.getText().toString());
        // seen just now: online; the next user, seen half an hour ago, shows offline
        assertEquals(profile.getResources().getColor(R.color.online), online.getCurrentTextColor());
        android.support.v4.view.ViewPager pager = profile.findViewById(R.id.pager_profile);
        // Moving the pager one page on shows the next user of the tapped row.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        settle();
        TextView nextOnline = shownPage(profile).findViewById(R.id.text_online);
        assertEquals(profile.getResources().getColor(R.color.offline), nextOnline.getCurrentTextColor());
    }

    @Test
    public void aSearchFindsAUserByNameAndAnEmptyQuerySendsNone() throws Exception {
        server.createUser("findable_fay");
        MainActivity main = start(server.createUser("seeker"));
        // The count taken before the search lets the test see how many searches the screen sends.
        int searches = server.requests("GET /search");
        SearchActivity search = search(main, "");
        // An empty query must send no request.
        assertEquals(searches, server.requests("GET /search"));
        // the recommended users: the newest ones
        PromoteUserAdapter recommended = (PromoteUserAdapter) ((SuperRecyclerView) search.findViewById(R.id.list_explore)).getAdapter();
        // The signed-in user is created last, so it is the newest at index 0 and the earlier user
        // is at index 1.
        assertEquals("findable_fay", recommended.items.get(1).user.getUsername());

        ((DebounceEditText) search.findViewById(R.id.button_search)).setText("FAY");
        settle();
        assertEquals(searches + 1, server.requests("GET /search"));
        assertEquals("[findable_fay]", searchResults(search).toString());
    }

    @Test
    public void followingFromAProfileShowsInTheFollowingListAndUnfollowingRemovesIt() throws Exception {
        Account idol = server.createUser("idol_ivy");
        Account me = server.createUser("fan_fred");
        MainActivity main = start(me);
        ProfileActivity profile = profileOption(search(main, "idol_ivy"), -1);
        profile.findViewById(R.id.button_follow).performClick();
        settle();
        assertTrue(server.user(me.id).following.contains(idol.id));
        // a followed user can be sent a gift: the chat room opens with the gift keyboard
        profile.findViewById(R.id.button_send_gift).performClick();
        settle();
        assertTrue(open(ChatRoomActivity.class).getIntent().getBooleanExtra("launch_with_sticker_keyboard", false));

        openTab(main, MainContract.Tab.PROFILE);
        main.findViewById(R.id.layout_following).performClick();
        FollowListActivity following = open(FollowListActivity.class);
        SuperRecyclerView list = following.findViewById(R.id.list);
        assertEquals("[idol_ivy]", names(((UserListAdapter) list.getAdapter()).getItems()).toString());
        // The following list must have fetched the idol's avatar from the server at least once.
        assertTrue(server.requests("GET /users/" + idol.id + "/avatar.jpg") > 0);
        EditText filter = following.findViewById(R.id.input_search);
        // The filter runs on the loaded list: an unmatched text empties it and an upper case part
        // of the name brings the user back.
        filter.setText("nobody");
        settle();
        assertEquals("[]", names(((UserListAdapter) list.getAdapter()).getItems()).toString());
        filter.setText("IVY");
        settle();
        assertEquals("[idol_ivy]", names(((UserListAdapter) list.getAdapter()).getItems()).toString());

        profile.findViewById(R.id.button_more).performClick();
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Menu item 2 followed by the confirm dialog's positive button unfollows; the already open
        // following list must then empty too.
        options.onItemSelected(options, new android.view.View(options.getContext()), 2, null, false);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertFalse(server.user(me.id).following.contains(idol.id));
        assertEquals("[]", names(((UserListAdapter) list.getAdapter()).getItems()).toString());

        // no followers: the list offers to invite friends
        main.findViewById(R.id.layout_follower).performClick();
        // The follower list is empty, so it shows the invite button, which must start
        // InviteFriendActivity.
        open(FollowListActivity.class).findViewById(R.id.button_welcome_message).performClick();
        assertEquals(InviteFriendActivity.class, nextStarted());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aProfilesButtonsLieWithinThePhoneScreenOnceItsCoverHasLoaded() throws Exception {
        Account idol = server.createUser("framed_fern");
        Account me = server.createUser("viewer_val");
        server.user(me.id).following.add(idol.id);
        ProfileActivity profile = profileOption(search(start(me), "framed_fern"), -1);
        android.view.View page = shownPage(profile);
        ImageView cover = page.findViewById(R.id.image_cover);
        android.view.View seePosts = page.findViewById(R.id.button_see_posts);
        // The cover image loads asynchronously and the buttons show only once the profile has
        // loaded, so the wait needs both.
        settleUntil(() -> cover.getDrawable() != null && seePosts.getVisibility() == android.view.View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // frames lay the screen out again
        assertTrue("the stand-in's cover loads", cover.getDrawable() != null);
        // The decor view's height is the screen height that each view's bottom edge in the window
        // must not exceed.
        int screen = profile.getWindow().getDecorView().getHeight();
        for (int id : new int[] {R.id.button_see_posts, R.id.button_chat, R.id.button_send_gift, R.id.text_username}) {
            android.view.View button = page.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue(profile.getResources().getResourceEntryName(id) + " at " + at[1] + " of " + screen,
                    button.isShown() && button.getHeight() > 0 && at[1] + button.getHeight() <= screen);
        }
    }

    @Test
    public void aBlockedUserDropsOutOfSearch() throws Exception {
        Account pest = server.createUser("pesky_pat");
        Account me = server.createUser("blocker_bo");
        MainActivity main = start(me);
        SearchActivity search = search(main, "pesky");
        assertEquals("[pesky_pat]", searchResults(search).toString());

        // Option 1 is block; the alert that follows is confirmed with its positive button.
        ProfileActivity profile = profileOption(search, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(server.user(me.id).blocking.contains(pest.id));
        assertTrue(profile.isFinishing());
        // The open search results drop the blocked user at once, and a new query must not bring
        // them back.
        assertEquals("[]", searchResults(search).toString());

        ((DebounceEditText) search.findViewById(R.id.button_search)).setText("pesky_");
        settle();
        assertEquals("[]", searchResults(search).toString());
    }

    private static byte[] png() throws java.io.IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 RGB image encoded as PNG gives the server real image bytes to serve as media.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    private static List<String> ids(MessageListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        // Each adapter item is cast to WrappedMessageData, so a list holding other item types
        // throws here.
        for (Object item : adapter.getItems()) ids.add(((MessageListAdapter.WrappedMessageData) item).getMessageId());
        return ids;
    }

    @Test
    public void aUsersPostsShowFromTheGroupedInboxAndTheProfile() throws Exception {
        Account poster = server.createUser("poster_pia");
        Account me = server.createUser("reader_rae");
        server.user(me.id).following.add(poster.id);
        // The followed user and a second user each send the reader one post with an image, so the
        // grouped inbox has two sender rows.
        String post = server.addMessage(poster.id, 0, "hello", me.id);
        String other = server.addMessage(server.createUser("other_oli").id, 0, "not hers", me.id);
        server.addMedia(post, "image/png", png());
        server.addMedia(other, "image/png", png());
        MainActivity main = start(me);
        openTab(main, MainContract.Tab.INBOX);
        GroupInboxFragment inbox = (GroupInboxFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_main_container);
        SuperRecyclerView rows = inbox.getView().findViewById(R.id.super_recycler_view_group_inbox_messages);
        List<String> senders = new ArrayList<>();
        for (Object row : ((MessageListAdapter) rows.getAdapter()).getItems()) senders.add(((MessageListAdapter.WrappedMessageData) row).senderId);
        // The row to tap is found by the poster's sender id, as the inbox order of the two senders
        // is not fixed by the test.
        inbox.onItemClick(senders.indexOf(poster.id));
        settle();
        UserPostsActivity posts = open(UserPostsActivity.class);
        // The posts screen must show only the followed poster's post, not the other sender's.
        assertEquals("[" + post + "]", ids((MessageListAdapter) posts.mSuperRecyclerView.getAdapter()).toString());

        ProfileActivity profile = profileOption(search(main, "poster_pia"), -1);
        profile.findViewById(R.id.button_see_posts).performClick();
        settle();
        // The posts dialog is looked up by the tag "ProfileFragment" in the profile's fragment
        // manager.
        MessageListDialog dialog = (MessageListDialog) profile.getSupportFragmentManager().findFragmentByTag("ProfileFragment");
        assertEquals("[" + post + "]", ids(dialog.getAdapter()).toString());
    }

    @Test
    public void theCoverGirlCanBeFollowed() throws Exception {
        Account girl = server.createUser("cover_cleo");
        Account me = server.createUser("viewer_vic");
        // The cover girl set on the shared server is cleared in finally so later tests start
        // without it.
        server.setCoverGirl(girl.id, png());
        try {
            start(me);
            CoverGirlActivity cover = open(CoverGirlActivity.class);
            cover.mFollowButton.performClick();
            settle();
            assertTrue(server.user(me.id).following.contains(girl.id));
            // After a follow the button is disabled, so the same user cannot be followed twice
            // from this screen.
            assertFalse(cover.mFollowButton.isEnabled());
        } finally {
            server.setCoverGirl(null, null);
        }
    }
}
