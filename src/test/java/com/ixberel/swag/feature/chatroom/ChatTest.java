/*
 * Drives the chat screens end to end against the test server, which each test seeds with users,
 * points and messages and then reads back to check what the app sent. Static helpers chain the
 * steps: openChatTab signs in and opens the tab, openChatWith seeds a "hi" from the partner and
 * taps its row, and openRoom builds whichever ChatRoomActivity the app asked to start. Sends and
 * uploads pass through started services, so tests call runStartedServices after a send and then
 * wait with settleUntil for the room's adapter to reflect the outcome. The room's message list is
 * newest first, so index 0 is the latest message. The photo upload test swaps the global Rx
 * computation scheduler and must restore it.
 */
package com.ixberel.swag.feature.chatroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ExponentialBackoffRetryDelay;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.feature.purchase.PurchaseDiamondsActivity;
import com.ixberel.swag.feature.camera.CameraActivity;
import com.ixberel.swag.feature.forum.detail.ForumPostDetailActivity;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.main.MainContract;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The chat tab, the chat room, gifts and starting a chat, through the app's screens against the backend stand-in. */
public class ChatTest extends BackendTest {

    /** Signs the user in, starts the app and opens the chat tab; answers its list. */
    static RecyclerView openChatTab(Account user) throws InterruptedException {
        // startSignedIn comes from BackendTest; the returned activity is the tab host whose
        // container fragment is read below.
        MainActivity main = startSignedIn(user);
        ((com.flyco.tablayout.CommonTabLayout) main.findViewById(R.id.tab_main)).c_3
                .getChildAt(MainContract.Tab.CHAT.ordinal()).performClick();
        // The tab click only schedules the fragment change and its list request, so the fragment
        // is looked up only after settling.
        settle();
        // Assumes the chat tab put a ChatListFragment in the main container; any other fragment
        // there fails the cast.
        ChatListFragment fragment = (ChatListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.layout_main_container);
        return fragment.mList.getRecyclerView();
    }

    /** Builds the activity the app asked to start last. */
    static ChatRoomActivity openRoom() throws InterruptedException {
        // Started intents queue up, and the app may start other activities before the room, so
        // this drains the queue until it reaches a ChatRoomActivity intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !ChatRoomActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // If no room intent was queued, next ends as null and the activity is built without one.
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, next).setup().get();
        // The adapter is created only once the room's data has loaded, so waiting for it, then
        // settling once more, lets the first page of messages arrive before callers index into
        // adapter.messages.
        settleUntil(() -> room.adapter != null);
        settle();
        return room;
    }

    @Test
    public void theChatListShowsTheUnreadChatAndATapOpensItsRoom() throws Exception {
        // One seeded message from the partner makes the chat list show a single unread chat.
        Account user = server.createUser("hana");
        Account bob = server.createUser("ivan");
        server.addChatMessage(bob.id, user.id, "hello there");
        RecyclerView list = openChatTab(user);

        // The chat row is read at adapter position 1, as in every helper here that taps a chat.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("ivan", ((TextView) row.findViewById(R.id.text_username)).getText().toString());
        assertEquals("hello there", ((TextView) row.findViewById(R.id.text_message)).getText().toString());
        // The unread badge reads "1" for the single seeded message.
        assertEquals("1", ((TextView) row.findViewById(R.id.text_unread_message_count)).getText().toString());
        row.findViewById(R.id.layout_item).performClick();
        ChatRoomActivity room = openRoom();
        assertEquals("ivan", room.mTextTitle.getText().toString());
        // Index 0 is the newest message, and here it is the only one.
        assertEquals("hello there", room.adapter.messages.get(0).getCaptionText());
    }

    /** A chat with the partner, opened from the chat tab. */
    static ChatRoomActivity openChatWith(Account user, Account partner) throws InterruptedException {
        // This adds one more message from the partner on each call, so opening the same chat twice
        // leaves two "hi" messages on the server.
        server.addChatMessage(partner.id, user.id, "hi");
        openChatTab(user).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_item).performClick();
        return openRoom();
    }

    @Test
    public void aTextSentInTheRoomReachesTheStandInAndShows() throws Exception {
        Account user = server.createUser("jack");
        ChatRoomActivity room = openChatWith(user, server.createUser("kate"));
        // mInputChat and the send button are driven directly, as a user would type and tap.
        room.mInputChat.setText("see you at eight");
        room.findViewById(R.id.button_send).performClick();
        // The send runs in a started service, which Robolectric does not run by itself.
        runStartedServices();
        // A message still being sent carries a local id; the wait ends once the newest message has
        // an all-digit id, taken here as the sign that the server's copy has replaced the local
        // one.
        settleUntil(() -> room.adapter.messages.get(0).getMessageId().matches("\\d+"));

        ChatMessage shown = room.adapter.messages.get(0);
        assertEquals("see you at eight", shown.getCaptionText());
        assertEquals(NewMessage.SendStatus.SENT, shown.getNewMessage().getStatus());
        // Finishing the room lets the chat tab be reopened; its row at position 1 must then show
        // the sent text as the chat's latest message.
        room.finish();
        assertEquals("see you at eight", ((TextView) openChatTab(user).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.text_message)).getText().toString());
    }

    /** Opens the gift keyboard of the room and taps the first gift of the first category (a Rose, 10 points). */
    static void sendRose(ChatRoomActivity room) throws InterruptedException {
        // The gift keyboard loads its gift list asynchronously, so the wait requires both the list
        // view and at least one item before going on.
        room.findViewById(R.id.button_send_gift).performClick();
        settleUntil(() -> room.findViewById(R.id.gift_recyclerview) != null
                && ((SuperRecyclerView) room.findViewById(R.id.gift_recyclerview)).getAdapter().getItemCount() > 0);
        RecyclerView gifts = ((SuperRecyclerView) room.findViewById(R.id.gift_recyclerview)).getRecyclerView();
        // RecyclerView creates view holders only during layout, so without this 720 by 480 measure
        // and layout findViewHolderForAdapterPosition would return null.
        gifts.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 720, 480);
        // The test relies on the first gift being the Rose; if the server's gift order changes,
        // this fails before anything is sent.
        assertEquals("Rose", ((TextView) gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gift_name))
                .getText().toString());
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
    }

    @Test
    public void aGiftLowersTheBalanceByItsPriceAndShows() throws Exception {
        Account user = server.createUser("liam");
        // Worked numbers: 100 points minus the Rose's 10 leaves the 90 asserted below.
        user.addPoints(100);
        ChatRoomActivity room = openChatWith(user, server.createUser("mona"));
        sendRose(room);
        runStartedServices();
        // The gift counts as delivered once the newest message is a GIFT with no pending
        // NewMessage, meaning the server's copy is shown rather than the local one.
        settleUntil(() -> room.adapter.messages.get(0).getType() == Message.Type.GIFT
                && room.adapter.messages.get(0).getNewMessage() == null);

        assertEquals(90, server.user(user.id).points());
        // The view type is the layout resource id, so the gift shows with the sender's own gift
        // layout.
        assertEquals(R.layout.item_chatroom_gift_self, room.adapter.getItemViewType(0));
    }

    @Test
    public void tooFewPointsForAGiftOpenTheShop() throws Exception {
        // No points are added, so the Rose's 10 points cannot be paid and the app starts the shop
        // instead of sending.
        Account user = server.createUser("nina");
        ChatRoomActivity room = openChatWith(user, server.createUser("omar"));
        sendRose(room);

        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseDiamondsActivity.class.getName(), shop.getComponent().getClassName());
        // Building the shop proves it starts with the intent it was given; the balance must stay
        // at 0 because nothing was charged.
        Robolectric.buildActivity(PurchaseDiamondsActivity.class, shop).setup();
        assertEquals(0, server.user(user.id).points());
    }

    @Test
    public void startingAChatWithANewUserMakesOneAndASecondStartReusesIt() throws Exception {
        Account user = server.createUser("paul");
        Account other = server.createUser("quinn");
        // The empty byte array serves as the post's media; the post only needs to exist so its
        // detail screen offers a chat button.
        String post = server.addForumPost(other.id, "Chat with me", "taipei", new byte[0]);
        // The chat tab is opened only to sign in and to get a Context for the detail intent; the
        // list itself is not used.
        RecyclerView list = openChatTab(user);
        ForumPostDetailActivity detail = Robolectric.buildActivity(ForumPostDetailActivity.class,
                ForumPostDetailActivity.Companion.createIntent(list.getContext(), post)).setup().get();
        // button_more appearing is the sign that the post has loaded, so the chat button is tapped
        // only after it.
        settleUntil(() -> detail.findViewById(R.id.button_more) != null);
        detail.findViewById(R.id.text_chat).performClick();
        settle();
        // The room's "id" extra is the chat id that the first tap made.
        String chatId = openRoom().getIntent().getStringExtra("id");
        detail.findViewById(R.id.text_chat).performClick();
        settle();

        // A second tap must start a room on the same chat, and a message sent from the server side
        // between the two users must land in that chat too, since addChatMessage returns the chat
        // it used.
        assertEquals(chatId, openRoom().getIntent().getStringExtra("id"));
        assertEquals(chatId, server.addChatMessage(user.id, other.id, "one chat"));
    }

    /** The row of the room's message at the adapter position, laid out. */
    static View row(ChatRoomActivity room, int position) {
        // Scrolling first makes the wanted position part of the next layout; the measure and
        // layout at 720 by 1280 then create its view holder.
        RecyclerView list = room.mList.getRecyclerView();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // This is null when the position is still off screen after layout, so callers must pass a
        // position that fits.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an item of the list dialog that is open. */
    static void pick(int item) throws InterruptedException {
        // The dialog's item list is not laid out on its own; measuring with 0, which is an
        // unspecified spec, and laying out at 720 by 400 creates its children.
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        items.measure(0, 0);
        items.layout(0, 0, 720, 400);
        // Child index equals item index only while the list starts at its first item, which holds
        // for a freshly shown dialog.
        items.getChildAt(item).performClick();
        settle();
    }

    @Test
    public void theRoomOpensAtTheFirstUnreadMessageAndPagesToTheNewest() throws Exception {
        Account user = server.createUser("rita");
        Account other = server.createUser("sam");
        // Twenty-four messages m1 to m24, plus the "hi" from openChatWith, make 25 unread
        // messages.
        for (int i = 1; i < 25; i++) {
            server.addChatMessage(other.id, user.id, "m" + i);
        }
        ChatRoomActivity room = openChatWith(user, other);
        List<ChatMessage> shown = room.adapter.messages;
        // The room opens at the first unread message, so the first page holds 15 messages with the
        // oldest, m1, at index 14 and newer ones toward index 0.
        assertEquals(15, shown.size());
        assertEquals("m1", shown.get(14).getCaptionText());

        RecyclerView list = room.mList.getRecyclerView();
        // row lays the list out at position 0 so that the scrolls below have views to move.
        row(room, 0);
        // Scrolling away and back toward the newest edge triggers loading the next page toward the
        // newest.
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
        // Once all 25 are loaded, index 0 holds the newest, the "hi" sent last.
        settleUntil(() -> shown.size() == 25);
        assertEquals("hi", shown.get(0).getCaptionText());
    }

    @Test
    public void anOwnMessageIsDeletedFromTheRoomAndTheStandIn() throws Exception {
        Account user = server.createUser("tina");
        Account other = server.createUser("uma");
        // The user's own message is added before the partner's "hi", so it sits at index 1 behind
        // the newer "hi" at index 0.
        server.addChatMessage(user.id, other.id, "oops");
        ChatRoomActivity room = openChatWith(user, other);
        assertEquals("oops", room.adapter.messages.get(1).getCaptionText());
        // A long press on an own message opens an options list whose item at index 1 leads to a
        // confirm dialog; its positive button deletes.
        row(room, 1).findViewById(R.id.layout_message).performLongClick();
        pick(1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();

        // Only the partner's "hi" is left in the room.
        assertEquals(1, room.adapter.getItemCount());
        room.finish();
        // Reopening adds a second "hi", and the deleted message stays gone on the server, so the
        // count is 2.
        assertEquals(2, openChatWith(user, other).adapter.getItemCount());
    }

    @Test
    public void aTextTheStandInRefusesShowsItsFailureAndIsSentAgain() throws Exception {
        Account user = server.createUser("vera");
        Account other = server.createUser("will");
        // Setting the partner's reply price to 5 makes each message to them cost 5 points.
        other.settings.getAsJsonObject("pricing").addProperty("reply", 5);
        // Ten points are added only for the room to open; the next step takes them back, so the
        // send below fails for lack of points.
        user.addPoints(10);
        ChatRoomActivity room = openChatWith(user, other);
        user.addPoints(-10);
        room.mInputChat.setText("are you there");
        room.findViewById(R.id.button_send).performClick();
        runStartedServices();
        // A failed send keeps its local NewMessage with status ERROR, which the room shows with a
        // retry button on the row.
        settleUntil(() -> room.adapter.messages.get(0).getNewMessage() != null
                && room.adapter.messages.get(0).getNewMessage().getStatus() == NewMessage.SendStatus.ERROR);

        assertEquals(NewMessage.SendStatus.ERROR, room.adapter.messages.get(0).getNewMessage().getStatus());
        View retry = row(room, 0).findViewById(R.id.button_message_action);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Worked numbers: the user is given 10 again, the retried send costs 5, so the user keeps
        // 5 and the partner gains 5.
        user.addPoints(10);
        retry.performClick();
        // Item 0 of the retry options sends the message again.
        pick(0);
        runStartedServices();
        // The wait is on the partner's balance because it changes only when the server has
        // accepted the retried message.
        settleUntil(() -> server.user(other.id).points() == 5);
        assertEquals(5, server.user(user.id).points());
        assertEquals(5, server.user(other.id).points());
    }

    @Test
    public void theMediaButtonOpensTheCameraInChatMode() throws Exception {
        ChatRoomActivity room = openChatWith(server.createUser("xena"), server.createUser("yuri"));
        // Only the intent is checked first; building the camera afterwards shows it accepts these
        // extras.
        room.findViewById(R.id.button_camera).performClick();
        Intent camera = shadowOf(room).getNextStartedActivity();

        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(Message.Type.CHAT, camera.getSerializableExtra("type"));
        // The camera is given a NewMessage whose replied id is the chat id, so the photo goes into
        // this chat.
        assertEquals(room.chat.getChatId(), ((NewMessage) camera.getParcelableExtra("newMessage")).getRepliedMessageId());
        Robolectric.buildActivity(CameraActivity.class, camera).setup();
    }

    /** Opens the camera from the room's media button and takes a photo; answers the camera, at the photo's edit step. */
    static CameraActivity takePhoto(ChatRoomActivity room) throws InterruptedException {
        // The permissions are granted first so the camera opens its capture screen without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        room.findViewById(R.id.button_camera).performClick();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(room).getNextStartedActivity())
                .setup().get();
        settle();
        // After the start button and a settle, the photo is taken and the camera shows its edit
        // step, where the tests set a caption and tap next.
        camera.findViewById(R.id.button_camera_start).performClick();
        settle();
        return camera;
    }

    @Test
    public void ownTextsAndAPhotoShowOnceInTheReopenedRoomAndAreDeleted() throws Exception {
        Account user = server.createUser("zack");
        Account other = server.createUser("abby");
        ChatRoomActivity room = openChatWith(user, other);
        // Each text is sent and its service run before the next one, so the two sends happen in
        // this order.
        for (String text : new String[] {"hello", "second line"}) {
            room.mInputChat.setText(text);
            room.findViewById(R.id.button_send).performClick();
            runStartedServices();
        }
        CameraActivity camera = takePhoto(room);
        ((TextView) camera.findViewById(R.id.input_camera_text)).setText("a photo");
        // Advancing the main looper by two seconds runs delayed work the camera posts before next
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        camera.findViewById(R.id.button_next).performClick();
        runStartedServices();
        // sent once the room shows it so, or shows the stand-in's copy that the sender's push reloads
        settleUntil(() -> "a photo".equals(room.adapter.messages.get(0).getCaptionText())
                && (room.adapter.messages.get(0).getNewMessage() == null
                || room.adapter.messages.get(0).getNewMessage().getStatus() == NewMessage.SendStatus.SENT));
        // Another run picks up any service started while the photo was finishing, so nothing is
        // still sending when the room closes.
        runStartedServices();
        room.finish();

        // Reopening adds a second "hi" from the partner, so the room then holds three own messages
        // and two "hi".
        ChatRoomActivity reopened = openChatWith(user, other);
        for (String caption : new String[] {"a photo", "second line", "hello"}) {
            List<ChatMessage> shown = reopened.adapter.messages;
            // position stays -1 if the caption is missing, and the assertion inside the loop fails
            // if the caption appears a second time.
            int position = -1;
            for (int i = 0; i < shown.size(); i++) {
                if (caption.equals(shown.get(i).getCaptionText())) {
                    assertEquals(caption + " shows once", -1, position);
                    position = i;
                }
            }
            // Captions are deleted newest first, so each one still fits in the laid out screen.
            row(reopened, position).findViewById(R.id.layout_message).performLongClick();
            pick(1);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            settle();
        }
        // Only the two "hi" messages remain, both in the adapter and on the server.
        assertEquals(2, reopened.adapter.getItemCount());
        assertEquals(2, ApiHelper.getApi(reopened).getChatMessages(reopened.chat.getChatId()).blockingFirst().body().size());
    }

    @Test
    public void aPhotoWhoseUploadKeepsFailingShowsItsFailure() throws Exception {
        Account user = server.createUser("bela");
        ChatRoomActivity room = openChatWith(user, server.createUser("carl"));
        CameraActivity camera = takePhoto(room);
        // The TestScheduler replaces the computation scheduler, so retry delays pass only when the
        // clock is advanced by hand.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // With uploads dropped the server never completes an upload, so every attempt fails.
        server.setUploadsDropped(true);
        try {
            camera.findViewById(R.id.button_next).performClick();
            runStartedServices();
            // the upload and then its resumed upload each retry until their waits are spent
            for (int attempt = 0; attempt <= 2 * ExponentialBackoffRetryDelay.RETRY_COUNT + 1; attempt++) {
                settle();
                clock.advanceTimeBy(2, TimeUnit.MINUTES);
            }
            settleUntil(() -> room.adapter.messages.get(0).getNewMessage().getStatus() == NewMessage.SendStatus.ERROR);
        } finally {
            // RxJavaPlugins and the server flag are shared across tests, so they are reset here
            // even when the wait throws.
            RxJavaPlugins.setComputationSchedulerHandler(null);
            server.setUploadsDropped(false);
        }
        assertEquals(NewMessage.SendStatus.ERROR, room.adapter.messages.get(0).getNewMessage().getStatus());
    }
}
