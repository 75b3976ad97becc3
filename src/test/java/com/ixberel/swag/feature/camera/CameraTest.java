package com.ixberel.swag.feature.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.local.MessageOutbox;
import com.ixberel.swag.data.api.ExponentialBackoffRetryDelay;
import com.ixberel.swag.feature.chatroom.ChatListFragment;
import com.ixberel.swag.feature.chatroom.ChatRoomActivity;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.main.MainContract;
import com.ixberel.swag.feature.outbox.posts.OutboxFragment;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;
import com.ixberel.swag.feature.message.detail.MessageDetailActivity;
import com.ixberel.swag.services.SendBroadcastService;
import com.ixberel.swag.services.SendChatService;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.widget.SwagPoints;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The camera from the places that open it: capture or pick, price, recipients and sending, against the stand-in. */
public class CameraTest extends BackendTest {
    /**
     * Robolectric's application for the current test.
     */
    private final Application app = org.robolectric.RuntimeEnvironment.getApplication();

    @Before
    public void grantCamera() {
        // Granted up front so that the camera screen finds its permissions already given.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Tests read the outbox at index 0, so it must hold only this test's posts.
        MessageOutbox.getMessages().clear();
    }

    private void signIn(Account user) {
        SessionManager.getInstance(app).saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600,
                user.scopes.toArray(new String[0])));
    }

    /** Starts the app signed in and taps the camera tab; answers the camera screen it opens. */
    private CameraActivity openCameraTab(Account user) throws InterruptedException {
        ((CommonTabLayout) startSignedIn(user).findViewById(R.id.tab_main)).c_3.getChildAt(1).performClick();
        // The camera tab asks for CameraActivity rather than showing it, so the screen is built
        // from that request.
        return started(CameraActivity.class);
    }

    /** Builds the next activity of the given class that the app asked to start, as the system would. */
    private <T extends Activity> T started(Class<T> type) throws InterruptedException {
        // Other queued requests are dropped until one names the wanted class, so earlier screens
        // the app asked for do not block the search. The loop has no other exit, so the class is
        // expected to have been asked for.
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        // setup runs the activity through create, start and resume, and settle lets its first
        // backend answers land.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Takes a photo and taps next a little later (the screen ignores quick taps). */
    private static void takePhoto(CameraActivity camera) throws InterruptedException {
        // The start button takes the photo; the capture then needs the looper to run before the
        // next tap.
        camera.findViewById(R.id.button_camera_start).performClick();
        settle();
        next(camera);
    }

    private static void next(CameraActivity camera) throws InterruptedException {
        // Moves the main looper's clock forward 2 s instead of sleeping, so the tap on next lands
        // outside the quick-tap window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        camera.findViewById(R.id.button_next).performClick();
        settle();
    }

    /**
     * The fragment in camera_container is the current step.
     */
    private static Fragment top(CameraActivity camera) {
        return camera.getSupportFragmentManager().findFragmentById(R.id.camera_container);
    }

    /** Sets the capture's price and sends it to the followers in the recipients list's given rows. */
    private static void broadcast(CameraActivity camera, int points, int followers, int... rows) throws InterruptedException {
        // After the capture, the top fragment is the price step.
        Fragment price = top(camera);
        ((SwagPoints) price.getView().findViewById(R.id.seekbar_point)).setProgress(points);
        // Moves on to the recipients step.
        price.getView().findViewById(R.id.button_next).performClick();
        settle();
        // The cast fails if the step after the price is not the recipients list.
        RecipientFragment recipients = (RecipientFragment) top(camera);
        RecyclerView list = recipients.mList.getRecyclerView();
        // The adapter count is the number of rows loaded so far. Callers pass the number of
        // followers they expect on the first page.
        assertEquals(followers, list.getAdapter().getItemCount());
        // Rows are child positions of the laid-out list, so only rows already on screen can be
        // tapped.
        for (int row : rows) list.getChildAt(row).findViewById(R.id.layout_recipient).performClick();
        // There is no settle here: the send service is run later by runSendService.
        recipients.getView().findViewById(R.id.button_send).performClick();
    }

    /** Runs the send the app asked for, as the system would run its service, until it is done. */
    private NewMessage runSendService() throws InterruptedException {
        return runSendService(SendBroadcastService.class);
    }

    private NewMessage runSendService(Class<? extends IntentService> type) throws InterruptedException {
        // Skips start requests without a component, then checks that the send went to the expected
        // service.
        Intent intent = shadowOf(app).getNextStartedService();
        while (intent.getComponent() == null) intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread. The upload's answers still
        // arrive through the main looper.
        Robolectric.buildIntentService(type, intent).create().handleIntent();
        NewMessage sent = intent.getParcelableExtra("newMessage");
        // Polls the message carried in the intent until it is SENT or ERROR, for about 5 s at
        // most, and returns it in whatever state it then holds.
        settleUntil(() -> sent.getStatus() == NewMessage.SendStatus.SENT || sent.getStatus() == NewMessage.SendStatus.ERROR);
        return sent;
    }

    /**
     * Switches the session to the user, so every later API call runs as them. A null body is read
     * as an empty inbox.
     */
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
        // Bob, carol and dave follow alice, so the recipients list holds three rows.
        for (Account follower : new Account[] {bob, carol, dave}) follower.following.add(alice.id);

        CameraActivity camera = openCameraTab(alice);
        // Flashlight first, while the back camera is active, then beauty, then the camera facing.
        // Each click's work runs before the next click.
        for (int id : new int[] {R.id.button_switch_camera_flashlight, R.id.button_beauty_skin, R.id.button_switch_camera_facing}) {
            camera.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        CameraFullyGPUFragment gpu = (CameraFullyGPUFragment) top(camera);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, gpu.flashMode);
        assertFalse(gpu.filterConfig.isEmpty());
        // After the switch to the front camera, the flashlight button is hidden, while the torch
        // mode set earlier stays on the fragment.
        assertEquals(View.GONE, camera.findViewById(R.id.button_switch_camera_flashlight).getVisibility()); // front camera
        takePhoto(camera);
        // Price 30 to rows 0 and 1. The test expects these rows to be bob and carol, and dave's
        // inbox to stay empty.
        broadcast(camera, 30, 3, 0, 1);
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

    @Test
    public void twoPhotosSentOneRightAfterTheOtherBothLandWithTheirPrices() throws Exception {
        Account amy = server.createUser("amy");
        Account ben = server.createUser("ben");
        ben.following.add(amy.id);
        Intent[] sends = new Intent[2];
        for (int i = 0; i < 2; i++) {
            // Each round starts the app again and opens a fresh camera screen.
            CameraActivity camera = openCameraTab(amy);
            takePhoto(camera);
            // Prices of 10 and then 20, each sent to ben, the only follower.
            broadcast(camera, 10 * (i + 1), 1, 0);
            // Only collects the send request; both requests are run together below.
            do sends[i] = shadowOf(app).getNextStartedService(); while (sends[i].getComponent() == null);
        }
        // One service takes both intents, as the system queues them, before the first upload is done.
        SendBroadcastService service = Robolectric.buildIntentService(SendBroadcastService.class, sends[0]).create().handleIntent().get();
        // onHandleIntent is not public, so it is reached by reflection and called on the same
        // service instance with the second request while the first upload is still pending.
        java.lang.reflect.Method handle = SendBroadcastService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, sends[1]);
        NewMessage first = sends[0].getParcelableExtra("newMessage");
        NewMessage second = sends[1].getParcelableExtra("newMessage");
        settleUntil(() -> first.getStatus() == NewMessage.SendStatus.SENT && second.getStatus() == NewMessage.SendStatus.SENT);

        assertEquals(NewMessage.SendStatus.SENT, first.getStatus());
        assertEquals(NewMessage.SendStatus.SENT, second.getStatus());
        List<InboxMessage> inbox = inbox(ben);
        assertEquals(2, inbox.size());
        // 10 + 20 = 30, whatever order the inbox lists the two messages in.
        assertEquals(30, inbox.get(0).getUnlockPrice() + inbox.get(1).getUnlockPrice());
    }

    @Test
    public void theRecipientsStepPagesThroughTheFollowers() throws Exception {
        Account olga = server.createUser("olga");
        // Twenty-five followers, more than fit on the first page of the recipients list.
        for (int i = 0; i < 25; i++) server.createUser("fan" + i).following.add(olga.id);
        CameraActivity camera = openCameraTab(olga);
        takePhoto(camera);
        // Goes past the price step with the default price.
        top(camera).getView().findViewById(R.id.button_next).performClick();
        settle();
        RecipientFragment recipients = (RecipientFragment) top(camera);
        RecyclerView list = recipients.mList.getRecyclerView();
        int firstPage = list.getAdapter().getItemCount();
        assertTrue(firstPage < 25);
        // The recipients header shows the full follower count even though only the first page is
        // loaded.
        assertTrue(recipients.mTextRecipient.getText().toString().contains("25"));
        // Scrolling to the last loaded row makes the list ask for the next page; the wait ends
        // once all 25 rows are in.
        list.scrollToPosition(firstPage - 1);
        settleUntil(() -> list.getAdapter().getItemCount() == 25);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void aReplyFromTheMessageDetailLandsUnderItsMessage() throws Exception {
        Account erin = server.createUser("erin");
        Account fred = server.createUser("fred");
        // Creates a message of erin's that fred can open from his inbox; its id becomes the root
        // of the reply.
        String original = server.addMessage(erin.id, 0, "hello", fred.id);
        // Erin charges 10 for a reply, and fred holds one messaging diamond to pay for it.
        erin.settings.getAsJsonObject("pricing").addProperty("reply", 10);
        fred.backpack.put("messaging_diamonds", 1);
        MainActivity main = startSignedIn(fred);
        // Opens the message detail for the single id at index 0, taken from the inbox.
        IntentNavigator.openMessageDetailByIds(main, new ArrayList<>(Collections.singletonList(original)), 0, Message.Source.INBOX);
        MessageDetailActivity detail = started(MessageDetailActivity.class);
        detail.findViewById(R.id.button_camera).performClick();
        CameraActivity camera = started(CameraActivity.class);
        takePhoto(camera);
        // A reply has no price or recipients step: after the capture, the send goes straight to
        // the service.
        assertEquals(NewMessage.SendStatus.SENT, runSendService().getStatus());

        List<InboxMessage> inbox = inbox(erin);
        assertEquals(1, inbox.size());
        assertEquals(fred.id, inbox.get(0).getSender());
        // The reply is filed under erin's original message.
        assertEquals(original, inbox.get(0).getRoot().getMessageId());
        assertEquals(Message.MediaType.JPG, inbox.get(0).getMedia().getType());
        assertEquals(Integer.valueOf(0), fred.backpack.get("messaging_diamonds")); // the ticket paid the reply price
    }

    @Test
    public void aPhotoFromTheChatRoomLandsInTheChat() throws Exception {
        Account kim = server.createUser("kim");
        Account leo = server.createUser("leo");
        String chatId = server.addChatMessage(leo.id, kim.id, "send me a photo");
        MainActivity main = startSignedIn(kim);
        ((CommonTabLayout) main.findViewById(R.id.tab_main)).c_3.getChildAt(MainContract.Tab.CHAT.ordinal()).performClick();
        settle();
        RecyclerView chats = ((ChatListFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_main_container))
                .mList.getRecyclerView();
        // The test expects the row at adapter position 1 to open leo's chat.
        chats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_item).performClick();
        started(ChatRoomActivity.class).findViewById(R.id.button_camera).performClick();
        CameraActivity camera = started(CameraActivity.class);
        takePhoto(camera);
        // A chat photo goes through SendChatService, not the broadcast service.
        assertEquals(NewMessage.SendStatus.SENT, runSendService(SendChatService.class).getStatus());

        // Reading the chat as leo shows what the other side receives.
        signIn(leo);
        List<ChatMessage> messages = ApiHelper.getApi(app).getChatMessages(chatId).blockingFirst().body();
        // The test expects the photo at index 0, ahead of leo's earlier text.
        assertEquals(Message.MediaType.JPG, messages.get(0).getMedia().getType());
        String url = ApiHelper.getApi(app).getMessageDetail(messages.get(0).getMessageId()).blockingFirst().getMedia().getUrl();
        // Fetches the media with the app's own HTTP client, and requires a success status and a
        // non-empty body.
        try (okhttp3.Response media = ApiHelper.getHttpClientInstance(app).newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(media.isSuccessful() && media.body().bytes().length > 0);
        }
    }

    @Test
    public void aHeldShutterRecordsAVideoThatIsSent() throws Exception {
        Account maya = server.createUser("maya");
        Account ned = server.createUser("ned");
        ned.following.add(maya.id);
        CameraActivity camera = openCameraTab(maya);
        // A long press starts recording into the fragment's mediaFile.
        camera.findViewById(R.id.button_camera_start).performLongClick();
        settle();
        CameraFullyGPUFragment gpu = (CameraFullyGPUFragment) top(camera);
        String path = gpu.mediaFile.getAbsolutePath();
        // The shadow retriever knows nothing of the recorded file, so a 320×240 size, a 16000 ms
        // length and a frame at 8,000,000 µs (8 s) are registered for its path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "16000");
        ShadowMediaMetadataRetriever.addFrame(path, 8_000_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // Each settle sleeps 40 × 25 ms, about 1 s, so 16 rounds make about 16 s.
        for (int second = 0; second < 16; second++) settle(); // the shortest video is 15 s of real time
        assertTrue(gpu.mProgressVideoRecord.getProgress() > 0);
        // A tap on the shutter stops the recording.
        camera.findViewById(R.id.button_camera_start).performClick();
        settle();
        // From the preview to the price step.
        next(camera);
        top(camera).getView().findViewById(R.id.button_back_bottom).performClick(); // back from the price step
        settle();
        // Going back returns to the capture fragment, which plays the recorded preview again.
        assertTrue(gpu.mVideoPreview.isPlaying());
        next(camera);
        // Price 50 to ned, the one follower in row 0.
        broadcast(camera, 50, 1, 0);
        assertEquals(NewMessage.SendStatus.SENT, runSendService().getStatus());

        List<InboxMessage> inbox = inbox(ned);
        assertEquals(Message.MediaType.MP4, inbox.get(0).getMedia().getType());
        assertEquals(Integer.valueOf(50), inbox.get(0).getUnlockPrice());
    }

    @Test
    public void aFailedUploadIsSentAgainFromTheOutbox() throws Exception {
        Account rita = server.createUser("rita");
        rita.scopes.add("stats");
        Account sam = server.createUser("sam");
        sam.following.add(rita.id);
        // The test scheduler replaces the computation scheduler, so retry delays fire only when
        // the test moves its clock forward, not in real time.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        server.setUploadsDropped(true);
        try {
            CameraActivity camera = openCameraTab(rita);
            takePhoto(camera);
            broadcast(camera, 20, 1, 0);
            Intent send = shadowOf(app).getNextStartedService();
            while (send.getComponent() == null) send = shadowOf(app).getNextStartedService();
            Robolectric.buildIntentService(SendBroadcastService.class, send).create().handleIntent();
            // One round for the first attempt and one for each retry. Each round moves virtual
            // time 2 minutes so that the pending delay fires.
            for (int attempt = 0; attempt <= ExponentialBackoffRetryDelay.RETRY_COUNT; attempt++) {
                settle();
                clock.advanceTimeBy(2, TimeUnit.MINUTES);
            }
            settleUntil(() -> MessageOutbox.getMessages().get(0).getStatus() == NewMessage.SendStatus.ERROR);
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
            server.setUploadsDropped(false);
        }
        assertEquals(0, inbox(sam).size());

        MainActivity main = startSignedIn(rita);
        ((CommonTabLayout) main.findViewById(R.id.tab_main)).c_3.getChildAt(MainContract.Tab.PROFILE.ordinal()).performClick();
        settle();
        Fragment outbox = null;
        // Searches the profile fragment's child pages for the outbox; the test needs one to be
        // present.
        for (Fragment page : main.getSupportFragmentManager().findFragmentById(R.id.layout_main_container)
                .getChildFragmentManager().getFragments()) {
            if (page instanceof OutboxFragment) outbox = page;
        }
        RecyclerView rows = ((SuperRecyclerView) outbox.getView().findViewById(R.id.list)).getRecyclerView();
        // Without a measure and a layout the list creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        assertEquals(1, rows.getAdapter().getItemCount()); // the failed post, not the attempts that never got their media
        // Tapping the action of the failed row starts the send again, and uploads are now
        // accepted.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_outbox_action).performClick();
        assertEquals(NewMessage.SendStatus.SENT, runSendService().getStatus());

        List<InboxMessage> inbox = inbox(sam);
        assertEquals(1, inbox.size());
        assertEquals(Integer.valueOf(20), inbox.get(0).getUnlockPrice());
    }

    /** The gallery: MediaStore's answer for the picked item is the file's path, or no row when there is no file. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by each gallery test before the pick, and read by every query.
         */
        static File picked;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Answers with the columns asked for: one row holding the picked file's absolute path,
            // or no rows when no file is set.
            MatrixCursor cursor = new MatrixCursor(columns);
            if (picked != null) cursor.addRow(new Object[] {picked.getAbsolutePath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aGalleryPhotoOverTheSizeLimitIsRefused() throws Exception {
        // 11 × 1024 × 1024 = 11,534,336 bytes, set with setLength, which is over the 10 MB limit.
        Gallery.picked = File.createTempFile("big", ".jpg");
        try (RandomAccessFile file = new RandomAccessFile(Gallery.picked, "rw")) {
            file.setLength(11L * 1024 * 1024);
        }
        CameraActivity camera = pickFromGallery(server.createUser("gwen"));

        assertEquals("Upload failed: the file is larger than 10 MB.", ShadowToast.getTextOfLatestToast());
        // The refused file is not taken as the capture.
        assertTrue(((CameraFullyGPUFragment) top(camera)).mediaFile == null);
    }

    @Test
    public void aGalleryItemWithoutAFileIsNotTaken() throws Exception {
        // With no file, the provider answers with no rows.
        Gallery.picked = null;
        CameraActivity camera = pickFromGallery(server.createUser("gail"));

        assertTrue(((CameraFullyGPUFragment) top(camera)).mediaFile == null);
    }

    private CameraActivity pickFromGallery(Account user) throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        CameraActivity camera = openCameraTab(user);
        // The gallery button opens a dialog that lists the pick modes.
        camera.findViewById(R.id.button_gallery).performClick();
        MaterialDialog modes = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = modes.getRecyclerView();
        // The dialog's list is laid out by hand so that its first item exists and can be tapped.
        items.measure(0, 0);
        items.layout(0, 0, 720, 400);
        items.getChildAt(0).performClick();
        settle();
        // The intent the camera started for a result is answered below, as the system's picker
        // would answer it.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        // RESULT_OK with a content URI under the media authority, so the camera's lookup reaches
        // Gallery.query.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        settle();
        return camera;
    }
}
