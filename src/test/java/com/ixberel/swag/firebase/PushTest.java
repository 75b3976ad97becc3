package com.ixberel.swag.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.feature.chatroom.ChatRoomActivity;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.profile.ProfileActivity;
import com.ixberel.swag.stubserver.Account;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pushes from the backend stand-in to the app, and the app's push token, through the messaging stand-in. */
public class PushTest extends BackendTest {
    static long inAnHour() {
        return System.currentTimeMillis() / 1000 + 3600;
    }

    /** Signs the user in and starts the app, which registers its push token. */
    static MainActivity start(Account user) throws Exception {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(server.issueToken(user.id, inAnHour()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settleUntil(() -> user.settings.has("fcm_registration_id"));
        return main;
    }

    @Test
    public void aTokenRefreshRegistersTheTokenWithTheBackend() throws Exception {
        Account user = server.createUser("tomas");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(server.issueToken(user.id, inAnHour()));
        Robolectric.buildService(FcmTokenService.class).create().startCommand(0, 1);
        settleUntil(() -> user.settings.has("fcm_registration_id"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.settings.get("fcm_registration_id").getAsString());
    }

    @Test
    public void aNewFollowersNotificationOpensTheFollowersProfile() throws Exception {
        Account pia = server.createUser("pia");
        Account ben = server.createUser("ben");
        start(pia);
        asUser(ben, "PUT", "/users/" + pia.id + "/follow", "{}");
        runStartedServices();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        settleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_new_follower, "ben"),
                shadowOf(notification).getContentText().toString());
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        Intent tap = opened[opened.length - 1];
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, tap).setup().get();
        settleUntil(() -> "@ben".contentEquals(((TextView) profile.findViewById(R.id.text_username)).getText()));
        assertEquals("@ben", ((TextView) profile.findViewById(R.id.text_username)).getText().toString());
    }

    /** Another user's device sends the request with that user's token. */
    static void asUser(Account user, String method, String path, String json) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                .method(method, RequestBody.create(MediaType.parse("application/json"), json))
                .header("Authorization", "Bearer " + server.issueToken(user.id, inAnHour())).build()).execute().close();
    }

    @Test
    public void aChatMessagePushWhileTheRoomIsOpenShowsTheMessage() throws Exception {
        Account mia = server.createUser("mia");
        Account noah = server.createUser("noah");
        String chatId = server.addChatMessage(noah.id, mia.id, "hi");
        start(mia);
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent().putExtra("id", chatId)).setup().get();
        settleUntil(() -> shows(room.getWindow().getDecorView(), "hi"));

        asUser(noah, "POST", "/chat/" + chatId + "/messages", "{\"caption\": {\"text\": \"still there?\"}}");
        runStartedServices();
        settleUntil(() -> shows(room.getWindow().getDecorView(), "still there?"));
        assertTrue(shows(room.getWindow().getDecorView(), "still there?"));
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
