/*
 * Handles each incoming push message in two passes inside one try block. First, when the message
 * carries an "event" key, its value picks an action: posting an EventBus event, posting one after
 * a short delay on the main thread, or opening the purchase result screen. Then, when message.b()
 * is not null, it chooses the notification text and the tap target: a web link, the profile, the
 * message detail or the chat room. It hands these to showNotification, using
 * buildActivityPendingIntent for the back stack. Any exception stops handling of that message and
 * is reported to Crashlytics.
 */
package com.ixberel.swag.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.logging.core.Logger;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.activity.MessageDetailActivity;
import com.ixberel.swag.ui.chatroom.ChatRoomActivity;
import com.ixberel.swag.ui.eventbus.BalanceChangedEvent;
import com.ixberel.swag.ui.eventbus.ChatMessagePushedEvent;
import com.ixberel.swag.ui.eventbus.FollowingUserEvent;
import com.ixberel.swag.ui.eventbus.MessageListUpdateEvent;
import com.ixberel.swag.ui.eventbus.MyPointEvent;
import com.ixberel.swag.ui.eventbus.PointsReceivedEvent;
import com.ixberel.swag.ui.eventbus.PromotionPopupEvent;
import com.ixberel.swag.ui.eventbus.RainbowDiamondsReceivedEvent;
import com.ixberel.swag.ui.main.MainActivity;
import com.ixberel.swag.ui.profile.ProfileActivity;
import com.ixberel.swag.ui.purchase.stripe.StripePurchaseResultActivity;
import com.ixberel.swag.utils.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FcmMessagingService extends FirebaseMessagingService {

    private UserSession dataManager;

    @Override
    public final void onMessageReceived(final RemoteMessage message) {
        super.onMessageReceived(message);

        dataManager = ActivityComponent.getUserSession(this);

        // Catching everything here means a malformed payload, such as a missing message_id or a
        // non-numeric argument, ends processing of this message instead of propagating out of the
        // service.
        try {
            // Whatever message.a() returns is logged as one JSON object before any dispatch.
            if (message.a() != null) {
                JSONObject dataObject = new JSONObject(message.a());
                Logger.json(dataObject.toString());
            }

            if (message != null) {
                if (message.a() != null && message.a().containsKey("event")) {
                    String event = message.a().get("event");

                    if (event.equals("inbox.backfill.complete")) {
                        // Runs 1500 ms later on the main thread, and following_user_id is read
                        // only when the Runnable runs.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String userid = message.a().get("following_user_id");
                                EventBus.getDefault().post(new FollowingUserEvent(userid));
                            }
                        }, 1500);
                    } else if (event.equals("rainbow_diamonds.received")) {
                        // Has its own try, so a missing or non-numeric amount such as "abc" drops
                        // only this event; "25" posts 25 along with the via value.
                        try {
                            int rainbowDiamonds = Integer.parseInt(message.a().get("amount"));
                            Logger.debug(message.a().get("amount"));

                            EventBus.getDefault().post(new RainbowDiamondsReceivedEvent(message.a().get("via"), rainbowDiamonds));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (event.equals("chat.message-pushed")) {
                        String roomId = message.a().get("id");
                        String newMessageId = message.a().get("message_id");

                        // Both events go out before the unread bookkeeping below, whether or not
                        // the room has a stored list.
                        EventBus.getDefault().post(new ChatMessagePushedEvent(roomId, newMessageId));
                        EventBus.getDefault().post(new BalanceChangedEvent());

                        List<NewMessage> changedRooms = UserSession.getNewMessagesByRoom().get(roomId);
                        if (changedRooms != null) {
                            // A probe carrying only the new message id. indexOf compares with
                            // equals, so the stored entry is found only if NewMessage equality
                            // treats the probe as equal, and only the first match is removed.
                            NewMessage changedMessage = new NewMessage(Message.Type.CHAT, null);
                            changedMessage.setMessageId(newMessageId);

                            int index = changedRooms.indexOf(changedMessage);
                            if (index != -1) {
                                changedRooms.remove(index);
                            }
                        }

                    } else if (event.equals("promotion.popup")) {
                        String action = message.a().get("click_action");
                        String url = message.a().get("url");

                        Logger.debug(action);
                        Logger.debug(url);

                        EventBus.getDefault().post(new PromotionPopupEvent(action, url));
                    } else if (event.equals("quest.dailylogin")) {
                        // Posted 1000 ms later on the main thread, and url is read at that time.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                String url = message.a().get("url");
                                Logger.debug("daily " + url);
                                EventBus.getDefault().post(new DailyLoginEvent(url));
                        }, 1000);
                    } else if (event.startsWith("purchase")) {
                        if (event.equals("purchase.successful")) {
                            // Success also posts MyPointEvent. Both outcomes open
                            // StripePurchaseResultActivity with the whole RemoteMessage as the
                            // result extra.
                            EventBus.getDefault().post(new MyPointEvent());

                            Intent intent = new Intent(this, StripePurchaseResultActivity.class);
                            intent.putExtra("result", message);
                            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                            // service context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (event.equals("purchase.failed")) {
                            Intent intent = new Intent(this, StripePurchaseResultActivity.class);
                            intent.putExtra("result", message);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }

                // This pass runs after the event pass, so one message can both post events and
                // show a notification.
                if (message.b() != null) {
                    // Auction outbid and time-left messages that carry a weblink open that URL
                    // through ACTION_VIEW instead of an app screen, with MainActivity's parent
                    // stack added behind it.
                    if (message.a().containsKey("weblink") && message.a().containsKey("event") &&
                            (message.a().get("event").equals("auction.outbid") || message.a().get("event").equals("auction.timeleft"))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.a().get("weblink")));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TaskStackBuilder stackBuilder = TaskStackBuilder.a(this);
                        stackBuilder.addParentStack(MainActivity.class);
                        stackBuilder.a(intent);
                        PendingIntent contentIntent = stackBuilder.a(2);

                        showNotification(message.b().a, null, contentIntent);
                    } else {
                        // text stays empty for any non-null type not listed below.
                        String type = message.b().b, text = "";

                        if (type == null) {
                            text = message.b().a;
                        } else if (type.equals("points.received")) {
                            // points.received notifies at once, with the first argument parsed as
                            // an integer ("50" becomes 50 in the format) and with no avatar or tap
                            // target. It then posts PointsReceivedEvent and returns, skipping
                            // every branch below.
                            text = getString(R.string.setting_transactions_receive_free_bonus_points_format, Integer.valueOf(message.b().c[0]));
                            showNotification(text, null, null);

                            EventBus.getDefault().post(new PointsReceivedEvent());
                            return;
                        } else if (type.equals("user.new_follower")) {
                            text = getString(R.string.user_new_follower, message.b().c[0]);
                            AnalyticsTracker.getInstance().logEvent("notification.profile");
                        } else if (type.equals("user.message_received")) {
                            text = getString(R.string.user_message_received, message.b().c[0]);
                            AnalyticsTracker.getInstance().logEvent("notification.inbox.message");
                        } else if (type.equals("user.reply_received")) {
                            text = getString(R.string.user_reply_received, message.b().c[0]);
                            AnalyticsTracker.getInstance().logEvent("notification.reply.message");
                        }

                        // The avatar uses user_id when present, otherwise sender_id.
                        GlideUrl avatar = User.getAvatar(this, message.a().containsKey("user_id") ? message.a().get("user_id") : message.a().get("sender_id"));

                        if (type != null && type.equals("user.new_follower")) {
                            Intent intent = new Intent(this, ProfileActivity.class);
                            intent.putExtra("id", message.a().get("user_id"));
                            showNotification(text, avatar, buildActivityPendingIntent(ProfileActivity.class, intent));

                        } else if (type == null && (message.b().d == null || !message.b().d.equals("chat_room") || message.b().d == null) || type != null && (type.equals("user.message_received") || type.equals("user.reply_received"))) {
                            // Reached when type is null and message.b().d is not chat_room, or
                            // when type is user.message_received or user.reply_received.
                            Intent intent = new Intent(this, MessageDetailActivity.class);

                            // The detail screen gets a one-item list holding message_id, with
                            // currentPosition 0 pointing at it. A missing message_id throws here
                            // and is caught by the outer handler.
                            intent.putStringArrayListExtra("messageList", new ArrayList<String>() {{
                                add(message.a().get("message_id").toString());
                            }});
                            intent.putExtra("currentPosition", 0);
                            intent.putExtra("source", Message.Source.NOTIFICATION);

                            showNotification(text, avatar, buildActivityPendingIntent(MessageDetailActivity.class, intent));
                            EventBus.getDefault().post(new BalanceChangedEvent());
                            EventBus.getDefault().post(new MessageListUpdateEvent());
                        } else if (message.b().d != null && message.b().d.equals("chat_room")) {
                            // Reached for chat_room when type is null or an unlisted value. If no
                            // branch matches, for example an unlisted type without chat_room, no
                            // notification is shown.
                            Intent intent = new Intent(this, ChatRoomActivity.class);
                            intent.putExtra("id", message.a().get("id"));

                            showNotification(text, avatar, buildActivityPendingIntent(ChatRoomActivity.class, intent));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes a tap reuse an open instance of the target by clearing the
     * activities above it. addParentStack places the parent class's declared parent activities
     * beneath the intent, so Back leads through them.
     */
    private PendingIntent buildActivityPendingIntent(Class parent, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.a(this);
        stackBuilder.addParentStack(parent);
        stackBuilder.a(intent);
        return stackBuilder.a(0);
    }

    /**
     * Builds the notification from the app name, the given text, the default notification sound
     * and the noti drawable. avatar and contentIntent may each be null, as the callers above pass.
     */
    private void showNotification(String message, GlideUrl avatar, PendingIntent contentIntent) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .a(getString(R.string.app_name))
                .b(message);

        mBuilder.e = contentIntent;
        mBuilder.k = 1;
        mBuilder.a(R.drawable.noti)
                .a()
                .setSound(sound);

        mBuilder.B = ContextCompat.c(this, R.color.green_dark);

        try {

            // The avatar is fetched at 128 by 128 and get() waits for it. Any failure is only
            // logged, and the notification goes out without the bitmap.
            if (avatar != null) {
                Bitmap bm = Glide.b(this).a(avatar).asBitmap().into(128, 128).get();
                if (bm != null) {
                    mBuilder.h = bm;
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1 means each new notification replaces the one currently shown rather than
        // stacking.
        mNotificationManager.notify(1, mBuilder.b());
    }

}
