/*
 * Opens the profile tab of a freshly started MainActivity for accounts prepared on the test
 * server, then checks what its header, tabs and pages show and where their clicks lead. startApp
 * stores a token carrying the account's scopes and keeps the built activity in main. openProfile
 * clicks the profile tab and returns the fragment; calling it again starts a new activity that
 * loads the data anew. Activities the app starts are built with started(), list rows are reached
 * with row(), and server-side unlocks are made over HTTP with unlock(), as another user's app
 * would.
 */
package com.ixberel.swag.feature.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.local.MessageOutbox;
import com.ixberel.swag.feature.follow.FollowListActivity;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.main.MainContract;
import com.ixberel.swag.feature.message.detail.MessageDetailActivity;
import com.ixberel.swag.feature.outbox.posts.OutboxFragment;
import com.ixberel.swag.feature.outbox.unlocker.UnlockerActivity;
import com.ixberel.swag.feature.profile.archive.ArchiveFragment;
import com.ixberel.swag.feature.profile.collection.CollectionsFragment;
import com.ixberel.swag.feature.profile.favorite.FavoritesFragment;
import com.ixberel.swag.feature.profile.self.BioEditActivity;
import com.ixberel.swag.feature.profile.self.MyProfileFragment;
import com.ixberel.swag.feature.settings.SettingsActivity;
import com.ixberel.swag.services.SendBroadcastService;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.widget.dialog.messagelist.MessageListDialog;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The profile tab, from the app's start, against the backend stand-in. */
public class ProfileTest extends BackendTest {
    /**
     * Set by each startApp call and replaced by the next. Tests use it for the activity's shadow,
     * such as pending results, or hand it to IntentNavigator.
     */
    private MainActivity main;

    /** Starts the app signed in as the user (a CP when the user has the stats scope). */
    private void startApp(Account user) throws InterruptedException {
        // The account's scopes go into issueToken along with its id and expiry, so adding "stats"
        // to an account only counts if it is done before the app starts.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(server.issueToken(user.id,
                System.currentTimeMillis() / 1000 + 3600, user.scopes.toArray(new String[0])));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    /** Starts the app signed in as the user and opens the profile tab. */
    private MyProfileFragment openProfile(Account user) throws InterruptedException {
        startApp(user);
        ((com.flyco.tablayout.CommonTabLayout) main.findViewById(R.id.tab_main)).c_3
                .getChildAt(MainContract.Tab.PROFILE.ordinal()).performClick();
        settle();
        // Returns whatever fragment the click put in the main container; a ClassCastException
        // means the profile tab did not open.
        return (MyProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_main_container);
    }

    /** Builds the activity of this class that the app asked to start last, with the intent it gave. */
    static <T extends Activity> T started(Class<T> type) throws InterruptedException {
        // Walks the whole started-activity queue, so intents for other classes are consumed too.
        // Intents without a component, as implicit ones are, are skipped.
        Intent intent = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                intent = next;
            }
        }
        assertNotNull("no " + type.getSimpleName() + " started", intent);
        // A new activity is built from that intent through its full start-up, so the test sees the
        // extras the app sent.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static List<String> tabTitles(MyProfileFragment profile) {
        TabLayout tabs = profile.getView().findViewById(R.id.tab_profile);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" instead of throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The page of the profile's pager that is of this class. */
    private static Fragment page(MyProfileFragment profile, Class<? extends Fragment> type) {
        // Only pages already created are in the child manager, and the first one of the class
        // wins.
        for (Fragment page : profile.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row at this position of a list, laid out on a phone-sized screen. */
    static View row(View list, int position) {
        // findViewHolderForAdapterPosition finds only rows that layout has bound, so the list is
        // first measured and laid out at 720 by 1280 pixels. A position beyond what fits gives
        // null and a NullPointerException.
        RecyclerView recycler = ((SuperRecyclerView) list).getRecyclerView();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 1280);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user unlocks the message, as the user's app would. */
    private static void unlock(String messageId, Account as) throws Exception {
        // Unlocks over plain HTTP, bypassing the app, with a token for the given account that
        // lasts 60 seconds. getResponseCode sends the PUT, and the server must answer 204.
        URL url = new URL(server.url() + "/messages/" + messageId + "/unlock");
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("PUT");
        http.setRequestProperty("Authorization", "Bearer " + server.issueToken(as.id, System.currentTimeMillis() / 1000 + 60));
        assertEquals(204, http.getResponseCode());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsTheFollowCountsAndTheBackpackAndOpensTheFollowListsAndSettings() throws Exception {
        Account user = server.createUser("hank");
        // The account follows one user and is followed by two, so the header must read 1 following
        // and 2 followers.
        user.following.add(server.createUser("ivy").id);
        server.createUser("jack").following.add(user.id);
        server.createUser("kim").following.add(user.id);
        user.backpack.put("messaging_diamonds", 3);
        MyProfileFragment profile = openProfile(user);

        assertEquals("hank", text(profile.getView(), R.id.text_username));
        assertEquals("1", text(profile.getView(), R.id.text_following));
        assertEquals("2", text(profile.getView(), R.id.text_follower));
        // The backpack button opens a dialog whose list has two rows for this account. It is
        // dismissed before the header's other buttons are tried.
        profile.getView().findViewById(R.id.button_backpack).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, ((SuperRecyclerView) dialog.findViewById(R.id.list)).getAdapter().getItemCount());
        dialog.dismiss();

        // The follower counter opens the follow list in its followers mode, and the settings
        // button opens SettingsActivity; started() fails if either was not asked for.
        profile.getView().findViewById(R.id.layout_follower).performClick();
        assertEquals("followers", started(FollowListActivity.class).getIntent().getStringExtra("followType"));
        profile.getView().findViewById(R.id.button_setting).performClick();
        started(SettingsActivity.class);
    }

    @Test
    public void aPickedImageBecomesTheAvatar() throws Exception {
        Account user = server.createUser("lena");
        MyProfileFragment profile = openProfile(user);
        // A real 4x4 PNG is written to a temp file, so the picked Uri points at readable image
        // bytes.
        File image = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        profile.getView().findViewById(R.id.image_avatar).performClick();
        // The avatar click asks for a pick result, and the test answers it with the file's Uri.
        // The server's stored avatar must be as long as the file, so the bytes went up unchanged
        // in size.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        settle();
        assertEquals(image.length(), server.user(user.id).images.get("avatar").getValue().length);
    }

    @Test
    public void aNewBioShowsAfterAReloadAndOneOverTheLimitIsRefused() throws Exception {
        Account user = server.createUser("mona");
        openProfile(user).getView().findViewById(R.id.text_bio).performClick();
        BioEditActivity editor = started(BioEditActivity.class);
        EditText input = editor.findViewById(R.id.input_about_me);

        // 151 copies of 'a' make the counter read 150 - 151 = -1 left. Pressing next must then
        // leave the editor open and the biography empty.
        input.setText(new String(new char[151]).replace('\0', 'a'));
        assertEquals("-1 characters left", text(editor.getWindow().getDecorView(), R.id.text_char_left));
        editor.findViewById(R.id.button_next).performClick();
        settle();
        assertFalse(editor.isFinishing());
        assertEquals("", user.profile.get("biography").getAsString());

        // Text within the limit closes the editor. A second openProfile, with a new activity, must
        // show it, so the bio came back from the server.
        input.setText("Hello from Mona");
        editor.findViewById(R.id.button_next).performClick();
        settle();
        assertTrue(editor.isFinishing());
        assertEquals("Hello from Mona", text(openProfile(user).getView(), R.id.text_bio));
    }

    @Test
    public void aCpUserGetsPostsAndUnlockedAndOthersAlsoCollectionsAndFavourites() throws Exception {
        Account cp = server.createUser("nina");
        // The stats scope makes the account a CP, whose profile has only the Posts and Unlocked
        // tabs plus an earnings button.
        cp.scopes.add("stats");
        MyProfileFragment profile = openProfile(cp);
        assertEquals("[Posts, Unlocked]", tabTitles(profile).toString());
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.button_earning).getVisibility());

        profile = openProfile(server.createUser("omar"));
        // An ordinary account gets Unlocked, Collections and Favourites. The page check leaves out
        // the favourites page, which the last test reaches only after moving the pager to it.
        assertEquals("[Unlocked, Collections, Favourites]", tabTitles(profile).toString());
        List<String> pages = new ArrayList<>();
        for (Fragment page : profile.getChildFragmentManager().getFragments()) {
            pages.add(page.getClass().getSimpleName());
        }
        assertTrue(pages.toString(), pages.contains("ArchiveFragment") && pages.contains("CollectionsFragment"));
    }

    @Test
    public void theOutboxListsASentMessageAndOpensWhoUnlockedIt() throws Exception {
        Account cp = server.createUser("pia");
        cp.scopes.add("stats");
        Account fan = server.createUser("quinn");
        // The fan gets 50 points, enough for the message priced 10, and unlocks it as the fan's
        // own app would, so the sender's outbox shows one unlock.
        fan.addPoints(50);
        unlock(server.addMessage(cp.id, 10, "Sunset", fan.id), fan);

        View outbox = page(openProfile(cp), OutboxFragment.class).getView().findViewById(R.id.list);
        View sent = row(outbox, 0);
        assertEquals("Sunset", text(sent, R.id.text_caption));
        // The count and points are read only after a further settle, once the row's later work has
        // run.
        settle();
        assertEquals("1", text(sent, R.id.text_unlock_count));
        assertEquals("10", text(sent, R.id.text_points));
        // Clicking the sent row opens the list of who unlocked it, with the fan first.
        sent.performClick();
        UnlockerActivity unlockers = started(UnlockerActivity.class);
        assertEquals("quinn", text(row(unlockers.findViewById(R.id.list), 0), R.id.text_username));
    }

    @Test
    public void aFailedUploadShowsInTheOutboxAndItsRetryGoesBackToTheSendingService() throws Exception {
        Account cp = server.createUser("vera");
        cp.scopes.add("stats");
        // A local upload with JPG media and an empty temp file is queued in the outbox and marked
        // failed without ever reaching the server.
        NewMessage upload = new NewMessage(Message.Type.MESSAGE, null);
        upload.setMedia(new Message.Media());
        upload.getMedia().setType(Message.MediaType.JPG);
        upload.setMediaFile(File.createTempFile("upload", ".jpg"));
        MessageOutbox.enqueue(upload);
        MessageOutbox.markError(upload);
        // The outbox is reached through static calls, so the entry is removed in finally even when
        // an assertion fails, keeping it out of later tests.
        try {
            View failed = row(page(openProfile(cp), OutboxFragment.class).getView().findViewById(R.id.list), 0);
            assertEquals("Upload failed", text(failed, R.id.text_message_time));
            failed.findViewById(R.id.image_outbox_action).performClick();
            // The retry starts SendBroadcastService. Other started services, and those without a
            // component, are skipped, and the intent's "newMessage" extra must carry status RETRY.
            Intent retry;
            do {
                retry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            } while (retry != null && (retry.getComponent() == null
                    || !retry.getComponent().getClassName().equals(SendBroadcastService.class.getName())));
            assertNotNull(retry);
            assertEquals(NewMessage.SendStatus.RETRY, ((NewMessage) retry.getParcelableExtra("newMessage")).getStatus());
        } finally {
            MessageOutbox.remove(upload);
        }
    }

    @Test
    public void aBoughtPackShowsInTheCollectionsTabThatAPurchaseOpensAndOpensItsMessages() throws Exception {
        Account user = server.createUser("tara");
        Account cp = server.createUser("uma");
        // A pack of two messages priced 5 each, owned by the account before the app starts.
        String pack = server.addMessagePack("hot", "Summer", 300, server.addMessage(cp.id, 5, "One"),
                server.addMessage(cp.id, 5, "Two"));
        user.packs.add(pack);

        startApp(user);
        // IntentNavigator asks to start MainActivity again. Built from that intent, it must land
        // on the profile's collections page, whose first row opens a MessageListDialog as a child
        // fragment of the profile.
        IntentNavigator.openCollectionTab(main);
        MyProfileFragment profile = (MyProfileFragment) started(MainActivity.class).getSupportFragmentManager()
                .findFragmentById(R.id.layout_main_container);
        View packs = page(profile, CollectionsFragment.class).getView().findViewById(R.id.list);
        row(packs, 0).performClick();
        settle();
        MessageListDialog dialog = (MessageListDialog) page(profile, MessageListDialog.class);
        assertEquals("Summer", text(dialog.getView(), R.id.text_title));
        assertEquals(2, ((SuperRecyclerView) dialog.getView().findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void anUnlockedMessageOpensFromTheArchiveAndItsFavouriteShowsInFavourites() throws Exception {
        Account user = server.createUser("rita");
        // 30 points pay for the message priced 20 that the account then unlocks, so it shows first
        // in the archive.
        user.addPoints(30);
        Account sender = server.createUser("sam");
        String id = server.addMessage(sender.id, 20, "Beach");
        unlock(id, user);

        View archive = page(openProfile(user), ArchiveFragment.class).getView().findViewById(R.id.list);
        row(archive, 0).performClick();
        settle();
        MessageDetailActivity detail = started(MessageDetailActivity.class);
        // The favourite set in the detail screen is read back from a fresh profile. There the
        // pager is moved to position 2 so the favourites page gets created.
        detail.findViewById(R.id.toggle_favorite).performClick();
        settle();

        MyProfileFragment profile = openProfile(user);
        ((ViewPager) profile.getView().findViewById(R.id.pager_profile)).setCurrentItem(2);
        settle();
        View favourites = page(profile, FavoritesFragment.class).getView().findViewById(R.id.list);
        assertEquals(1, ((SuperRecyclerView) favourites).getAdapter().getItemCount());
    }
}
