package com.ixberel.swag.feature.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.local.MessageOutbox;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.message.detail.MessageDetailActivity;
import com.ixberel.swag.services.SendBroadcastService;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.widget.SwagPoints;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera from the places that open it: capture or pick, price, recipients and sending, against the stand-in. */
public class CameraTest extends BackendTest {
    private final Application app = org.robolectric.RuntimeEnvironment.getApplication();

    @Before
    public void grantCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MessageOutbox.getMessages().clear();
    }

    private void signIn(Account user) {
        SessionManager.getInstance(app).saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600));
    }

    private MainActivity startApp(Account user) throws InterruptedException {
        signIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Starts the app signed in and taps the camera tab; answers the camera screen it opens. */
    private CameraActivity openCameraTab(Account user) throws InterruptedException {
        ((CommonTabLayout) startApp(user).findViewById(R.id.tab_main)).c_3.getChildAt(1).performClick();
        return started(CameraActivity.class);
    }

    /** Builds the activity of the given class that the app asked to start last, as the system would. */
    private <T extends Activity> T started(Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Takes a photo and taps next a little later (the screen ignores quick taps). */
    private static void takePhoto(CameraActivity camera) throws InterruptedException {
        camera.findViewById(R.id.button_camera_start).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        camera.findViewById(R.id.button_next).performClick();
        settle();
    }

    private static Fragment top(CameraActivity camera) {
        return camera.getSupportFragmentManager().findFragmentById(R.id.camera_container);
    }

    /** Runs the send the app asked for, as the system would run its service, until it is done. */
    private NewMessage runSendService() throws InterruptedException {
        Intent intent = shadowOf(app).getNextStartedService();
        while (intent.getComponent() == null) intent = shadowOf(app).getNextStartedService();
        assertEquals(SendBroadcastService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(SendBroadcastService.class, intent).create().handleIntent();
        NewMessage sent = intent.getParcelableExtra("newMessage");
        settleUntil(() -> sent.getStatus() == NewMessage.SendStatus.SENT || sent.getStatus() == NewMessage.SendStatus.ERROR);
        return sent;
    }

    private List<InboxMessage> inbox(Account user) {
        signIn(user);
        List<InboxMessage> inbox = ApiHelper.getApi(app).searchInbox(null, null).blockingFirst().body();
        return inbox == null ? Collections.emptyList() : inbox;
    }

    @Test
    public void aPhotoSentToTwoFollowersLandsInBothInboxesWithItsPrice() throws Exception {
        Account alice = server.createUser("alice");
        Account bob = server.createUser("bob");
        Account carol = server.createUser("carol");
        Account dave = server.createUser("dave");
        for (Account follower : new Account[] {bob, carol, dave}) follower.following.add(alice.id);

        CameraActivity camera = openCameraTab(alice);
        takePhoto(camera);
        Fragment price = top(camera);
        ((SwagPoints) price.getView().findViewById(R.id.seekbar_point)).setProgress(30);
        price.getView().findViewById(R.id.button_next).performClick();
        settle();
        RecipientFragment recipients = (RecipientFragment) top(camera);
        RecyclerView list = recipients.mList.getRecyclerView();
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.layout_recipient).performClick();
        list.getChildAt(1).findViewById(R.id.layout_recipient).performClick();
        recipients.getView().findViewById(R.id.button_send).performClick();
        runSendService();

        assertEquals(NewMessage.SendStatus.SENT, MessageOutbox.getMessages().get(0).getStatus());
        for (Account recipient : new Account[] {bob, carol}) {
            List<InboxMessage> inbox = inbox(recipient);
            assertEquals(1, inbox.size());
            assertEquals(alice.id, inbox.get(0).getSender());
            assertEquals(Integer.valueOf(30), inbox.get(0).getUnlockPrice());
            assertEquals(Message.MediaType.JPG, inbox.get(0).getMedia().getType());
        }
        assertEquals(0, inbox(dave).size());
    }

    /** The gallery: MediaStore's answer for the picked item is the file's path. */
    public static class Gallery extends ContentProvider {
        static File picked;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {picked.getAbsolutePath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aGalleryPhotoOverTheSizeLimitIsRefused() throws Exception {
        Gallery.picked = File.createTempFile("big", ".jpg");
        try (RandomAccessFile file = new RandomAccessFile(Gallery.picked, "rw")) {
            file.setLength(11L * 1024 * 1024);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        CameraActivity camera = openCameraTab(server.createUser("gwen"));
        camera.findViewById(R.id.button_gallery).performClick();
        MaterialDialog modes = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = modes.getRecyclerView();
        items.measure(0, 0);
        items.layout(0, 0, 720, 400);
        items.getChildAt(0).performClick();
        settle();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        settle();

        assertEquals("Upload failed: the file is larger than 10 MB.", ShadowToast.getTextOfLatestToast());
        assertTrue(((CameraFullyGPUFragment) top(camera)).mediaFile == null);
    }
}
