/*
 * Exercises the forum end to end with Robolectric, entering it as a user does. openForum signs in,
 * switches on the explore-tab entry point through an A/B tweak, taps the explore tab and the entry
 * point, and then builds ForumHomePageActivity from the intent that was started. From there, open
 * builds each next activity from the queued intent, texts and comments read what a screen shows as
 * '|'-separated strings, and openPost and chooseItem tap rows by title or by index. Waiting uses
 * the inherited settle and settleUntil, or runUntil, which moves the main looper's clock. The
 * tests cover publishing a post with a camera photo, the comment length limit, search, location
 * filtering and hiding one's own post.
 */
package com.ixberel.swag.feature.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.feature.forum.create.ForumCreatePostActivity;
import com.ixberel.swag.data.api.model.forum.ValidationResult;
import com.ixberel.swag.data.api.model.forum.detail.ForumPostDetailItemData;
import com.ixberel.swag.feature.forum.detail.ForumPostDetailActivity;
import com.ixberel.swag.feature.forum.detail.adapter.ForumPostDetailAdapter;
import com.ixberel.swag.feature.forum.homepage.ForumHomePageActivity;
import com.ixberel.swag.feature.forum.locations.LocationsSelectActivity;
import com.ixberel.swag.feature.forum.media.ForumMediaPlayerActivity;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.main.MainContract;
import com.flyco.tablayout.CommonTabLayout;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The forum, from the explore tab's entry point, against the backend stand-in. */
public class ForumTest extends BackendTest {
    /**
     * Base64 flag 0 is Base64.DEFAULT; the decoded bytes serve as each seeded post's image and as
     * the photo the camera returns.
     */
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    @After
    public void outOfTheTest() throws Exception {
        // Restores the tweak to empty strings so the explore entry is not left configured for the
        // next test.
        setTweak("Forum_Entry_Point", "", "");
        // FileProvider keeps the roots it saw, and each test has other directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper, its clock moving on, until done holds, for about 5 s at most. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock by 100 ms and sleeps 40 ms of real time so
        // background threads can post results. Over 100 rounds that is 10 s of looper time and 4 s
        // of sleep.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
    }

    /** Signs the user in, starts the app and opens the forum home from the explore tab's entry point. */
    private static ActivityController<ForumHomePageActivity> openForum(Account user) throws Exception {
        // the A/B test that puts the forum's entry point on the explore tab
        setTweak("Forum_Entry_Point", "", "explore");
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((CommonTabLayout) main.findViewById(R.id.tab_main)).c_3.getChildAt(MainContract.Tab.EXPLORE.ordinal()).performClick();
        settle();
        View entry = main.findViewById(R.id.forum_entry_point);
        // The entry appears only after the tweak is fetched, so the test waits for it; the assert
        // then fails plainly if it never showed.
        settleUntil(() -> entry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        return open(ForumHomePageActivity.class);
    }

    /** Builds the activity the app asked to start last, with its intent. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips intents started for other activities, for example one queued by MainActivity,
        // until one names the requested class.
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    private static String texts(RecyclerView list) {
        StringBuilder all = new StringBuilder();
        // Covers only the rows currently attached to the list, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        // Each text is followed by '|', so a test can match a whole value such as "Hualien|" and
        // not just a substring of a longer title.
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            // Depth-first over the whole view tree, so texts nested in row layouts are included.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
        }
    }

    private static RecyclerView posts(Activity home) {
        return ((SuperRecyclerView) home.findViewById(R.id.list_post)).getRecyclerView();
    }

    /** Opens the detail of the home list's row that shows the title. */
    private static ActivityController<ForumPostDetailActivity> openPost(Activity home, String title) throws Exception {
        RecyclerView list = posts(home);
        // Waits for the title to appear anywhere in the list, then matches a row's title view
        // exactly and opens that row.
        settleUntil(() -> texts(list).contains(title));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.text_title)).getText().toString().equals(title)) {
                list.getChildAt(i).performClick();
                ActivityController<ForumPostDetailActivity> detail = open(ForumPostDetailActivity.class);
                // The detail screen fills its content asynchronously; the more button's presence
                // shows it has loaded.
                settleUntil(() -> detail.get().findViewById(R.id.button_more) != null);
                return detail;
            }
        }
        // The message lists what the rows did show, to help diagnose a failure.
        throw new AssertionError("No row " + title + " in " + texts(list));
    }

    private static void chooseItem(int index) throws InterruptedException {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Waits until the dialog's list has at least index + 1 rows, for example two rows before
        // clicking index 1.
        settleUntil(() -> dialog.getRecyclerView().getChildCount() > index);
        dialog.getRecyclerView().getChildAt(index).performClick();
        settle();
    }

    @Test
    public void aCreatedPostWithAPhotoShowsOnTheHomePageAndOpensInDetail() throws Exception {
        Account user = server.createUser("forum_author");
        ActivityController<ForumHomePageActivity> home = openForum(user);
        home.get().findViewById(R.id.button_publish).performClick();
        // Stopping the home screen puts it in the state it would be in behind the create screen,
        // so restart() later reloads it.
        home.pause().stop();
        ActivityController<ForumCreatePostActivity> create = open(ForumCreatePostActivity.class);
        ForumCreatePostActivity activity = create.get();
        // The title field is inflated into the container after start, so the test waits for it.
        settleUntil(() -> activity.findViewById(R.id.container).findViewById(R.id.input) != null);
        EditText title = activity.findViewById(R.id.container).findViewById(R.id.input);
        title.setText("A casino night");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers a resolvable camera activity, so the app finds a handler for the image-capture
        // intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.findViewById(R.id.layout_upload_media1).performClick();
        settle();
        // The first option of the media-source dialog launches the camera.
        chooseItem(0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the camera writes the photo into the file the app gave it
        for (File file : activity.getExternalCacheDir().listFiles()) {
            // Only files named with the IMG_ prefix, the ones the app created for the capture, get
            // the PNG bytes.
            if (file.getName().startsWith("IMG_")) Files.write(file.toPath(), PNG);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // the stand-in's push of the transcode result
        runStartedServices();
        // a censored word stops the post before it is sent
        activity.findViewById(R.id.button_publish).performClick();
        settle();
        assertEquals(ValidationResult.CONTAIN_CENSORSHIP_WORD.toString(), ShadowToast.getTextOfLatestToast());
        title.setText("My first forum post");
        activity.findViewById(R.id.button_publish).performClick();
        // Publishing uploads and then finishes the screen, so the test waits on isFinishing.
        runUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());

        home.restart().resume();
        ForumPostDetailActivity detail = openPost(home.get(), "My first forum post").get();
        String shown = texts(((SuperRecyclerView) detail.findViewById(R.id.view_content)).getRecyclerView());
        assertTrue(shown, shown.contains("My first forum post") && shown.contains("@forum_author"));

        // a tap on the media opens the player on it
        View pager = detail.findViewById(R.id.pager_medias);
        // A down and an up at the same point, 50 ms apart, act as a tap; the 400 ms idle lets the
        // tap handler start the player.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewPager player = open(ForumMediaPlayerActivity.class).get().findViewById(R.id.pager_medias);
        // One photo was attached, so the player pages through exactly one item.
        assertEquals(1, player.getAdapter().getCount());
    }

    @Test
    public void aCommentOverTwoHundredCharactersIsRefusedAndAShortOneShows() throws Exception {
        server.addForumPost(server.createUser("poster").id, "Comment on me", "taipei", PNG);
        ForumPostDetailActivity detail = openPost(openForum(server.createUser("commenter")).get(), "Comment on me").get();
        EditText input = detail.findViewById(R.id.text_comment);
        // Builds 201 'x' characters from a char array of nulls, one over the 200 limit, which the
        // toast must name.
        input.setText(new String(new char[201]).replace('\0', 'x'));
        detail.findViewById(R.id.image_send).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("200"));
        input.setText("Nice post");
        detail.findViewById(R.id.image_send).performClick();
        // comments reads the adapter's items, so it also sees rows that are not laid out; the long
        // text must not be among them.
        settleUntil(() -> comments(detail).contains("|Nice post|"));
        assertTrue(comments(detail), comments(detail).contains("|Nice post|") && !comments(detail).contains("xxxxxxxx"));
    }

    private static String comments(ForumPostDetailActivity detail) {
        StringBuilder shown = new StringBuilder();
        for (ForumPostDetailItemData item : ((ForumPostDetailAdapter) ((SuperRecyclerView) detail.findViewById(R.id.view_content))
                .getAdapter()).getItems()) {
            // The '|' after each item lets the check match "|Nice post|" as a whole comment.
            shown.append(item.getContent()).append('|');
        }
        return shown.toString();
    }

    @Test
    public void searchingFiltersTheList() throws Exception {
        String poster = server.createUser("searcher_poster").id;
        server.addForumPost(poster, "Sunset at the harbour", "kaohsiung", PNG);
        server.addForumPost(poster, "Night market food", "taipei", PNG);
        ForumHomePageActivity home = openForum(server.createUser("searcher")).get();
        settleUntil(() -> texts(posts(home)).contains("Night market food"));
        assertTrue(texts(posts(home)).contains("Night market food"));
        home.findViewById(R.id.button_search).performClick();
        ((EditText) home.findViewById(R.id.input_search)).setText("sunset");
        // Waits for the non-matching post to leave the list, since its absence is the sign that
        // the filter ran.
        settleUntil(() -> !texts(posts(home)).contains("Night market food"));
        String shown = texts(posts(home));
        assertTrue(shown, shown.contains("Sunset at the harbour") && !shown.contains("Night market food"));
    }

    @Test
    public void aPickedLocationFiltersTheList() throws Exception {
        String poster = server.createUser("located_poster").id;
        server.addForumPost(poster, "Hualien hiking", "hualien", PNG);
        server.addForumPost(poster, "Taichung cafes", "taichung", PNG);
        ActivityController<ForumHomePageActivity> home = openForum(server.createUser("traveller"));
        home.get().findViewById(R.id.text_locations).performClick();
        Thread.sleep(400);
        settle();
        home.pause().stop();
        LocationsSelectActivity locations = open(LocationsSelectActivity.class).get();
        RecyclerView list = ((SuperRecyclerView) locations.findViewById(R.id.list_location)).getRecyclerView();
        settleUntil(() -> texts(list).contains("Hualien"));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every row whose label is exactly "Hualien" before backing out of the picker.
            if ("Hualien".equals(((TextView) list.getChildAt(i).findViewById(R.id.text_location)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        locations.onBackPressed();
        // Resuming the home screen reloads its list with the picked location.
        home.restart().resume();
        settleUntil(() -> !texts(posts(home.get())).contains("Taichung cafes") && texts(posts(home.get())).contains("Hualien hiking"));
        String shown = texts(posts(home.get()));
        // "Hualien|" requires a text that ends with the location name, unlike the title "Hualien
        // hiking".
        assertTrue(shown, shown.contains("Hualien hiking") && !shown.contains("Taichung cafes") && shown.contains("Hualien|"));
    }

    @Test
    public void onlyTheAuthorCanHideAPost() throws Exception {
        Account author = server.createUser("hider");
        server.addForumPost(author.id, "Hide me", "taipei", PNG);
        server.addForumPost(author.id, "Keep me", "taipei", PNG);
        ForumPostDetailActivity other = openPost(openForum(server.createUser("bystander")).get(), "Hide me").get();
        other.findViewById(R.id.view_content).findViewById(R.id.button_more).performClick();
        settle();
        // For a post by someone else, the more menu has a single item and chat stays enabled.
        assertEquals(1, ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().size());
        assertTrue(other.findViewById(R.id.text_chat).isEnabled());

        ForumPostDetailActivity own = openPost(openForum(author).get(), "Hide me").get();
        own.findViewById(R.id.view_content).findViewById(R.id.button_more).performClick();
        settle();
        assertFalse(own.findViewById(R.id.text_chat).isEnabled());
        // For the author, the second menu item hides the post and the detail screen closes.
        chooseItem(1);
        settleUntil(own::isFinishing);
        assertTrue(own.isFinishing());
        RecyclerView list = posts(openForum(author).get());
        // Waiting for "Keep me" ensures the list has loaded before the check that "Hide me" is
        // absent.
        settleUntil(() -> texts(list).contains("Keep me"));
        assertFalse(texts(list).contains("Hide me"));
    }
}
