/*
 * Handles each incoming Firebase push message in two independent passes over its payload. First,
 * the data map's "event" value is dispatched: known events become EventBus posts, cache updates, a
 * token refresh, an update or payment-result screen, or an end to payment-order tracking. Second,
 * if the message carries a notification part, its body text is built from a localization key and
 * arguments. A tap target is then picked (browser link, profile, message detail or chat room), and
 * one system notification is shown through createPendingIntent and showNotification. Any exception
 * ends handling of that message and is sent to Crashlytics.
 */
package com.ixberel.swag.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.local.DataCache;
import com.ixberel.swag.data.api.model.AuthResponse;
import com.ixberel.swag.data.api.model.MediaTranscodeResultSignal;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.SystemNotice;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.ClearInboxEvent;
import com.ixberel.swag.eventbus.KeyValueEvent;
import com.ixberel.swag.eventbus.NameCountEvent;
import com.ixberel.swag.eventbus.RemoteMessageEvent;
import com.ixberel.swag.eventbus.ReloadEvent;
import com.ixberel.swag.eventbus.ReplyPriceChangeSignal;
import com.ixberel.swag.eventbus.ResetEvent;
import com.ixberel.swag.eventbus.SystemNoticeEvent;
import com.ixberel.swag.eventbus.TimestampEvent;
import com.ixberel.swag.eventbus.TitleIdEvent;
import com.ixberel.swag.eventbus.TokenEvent;
import com.ixberel.swag.feature.chatroom.ChatRoomActivity;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.message.detail.MessageDetailActivity;
import com.ixberel.swag.feature.profile.ProfileActivity;
import com.ixberel.swag.feature.purchase.shop.FakeShopActivity;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Keeps one Gson for all payload parsing, and a repository that is replaced at the start of every
 * message.
 */
public class FcmMessagingService extends FirebaseMessagingService {
    private final Gson gson = new Gson();
    /**
     * The token-refresh observer reads this field when its callbacks run, so it uses whichever
     * repository the latest message created by then.
     */
    Repository repository;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        FakeShopActivity.isEnabled();

        repository = RepositoryProvider.createRepository();

            try {
                // Log the full payload in debug builds

                if(remoteMessage.getData() != null) {
                    // The JSON copy of the data map exists only for logging, which happens only
                    // when the application context reports a debuggable build.
                    JSONObject object = new JSONObject(remoteMessage.getData());
                    if (((GlobalContext) getApplicationContext()).isDebuggable()) {
                        Logger.d(object.toString());
                        if (remoteMessage.getNotification() != null) {
                            Logger.d(remoteMessage.getNotification().getBody());
                            Logger.d(remoteMessage.getNotification().getBodyLocalizationArgs());
                            Logger.d(remoteMessage.getNotification().getBodyLocalizationKey());
                            Logger.d(remoteMessage.getNotification().getClickAction());
                            Logger.d(remoteMessage.getNotification().getTag());
                            Logger.d(remoteMessage.getNotification().getIcon());
                            Logger.d(remoteMessage.getNotification().getTitle());
                            Logger.d(remoteMessage.getNotification().getTitleLocalizationKey());
                            Logger.d(remoteMessage.getNotification().getTitleLocalizationArgs());
                            Logger.d(remoteMessage.getNotification().getSound());
                            Logger.d(remoteMessage.getNotification().getColor());
                        }

                    }
                }

                if (remoteMessage != null) {

                    // Only messages whose data map has an "event" key run the dispatch below. An
                    // event with no case still reaches the prefix checks for purchase and
                    // transcode results, and the notification pass runs whatever the event is.
                    if (remoteMessage.getData() != null && remoteMessage.getData().containsKey("event")) {
                        String event = remoteMessage.getData().get("event");

                        switch (event) {
                            case "system.notice": {
                                // Parses the data map's string form into a SystemNotice, keeps it
                                // as the current notice in the DataCache singleton for later
                                // readers, then posts it.
                                SystemNotice systemNotice = gson.fromJson(remoteMessage.getData().toString(), SystemNotice.class);

                                DataCache.getInstance().systemNotice = systemNotice;


                                EventBus.getDefault().post(new SystemNoticeEvent(systemNotice));
                            }
                                break;
                            case "inbox.backfill.complete":
                                // After a 1500 ms delay on the main thread, posts a TokenEvent
                                // with the following_user_id value; the lambda holds the
                                // RemoteMessage until then.
                                new android.os.Handler(Looper.getMainLooper()).postDelayed(
                                        () -> {
                                            EventBus.getDefault().post(new TokenEvent(remoteMessage.getData().get("following_user_id")));
                                        },
                                        1500);
                                break;
                            case "chat.message-pushed":
                                String chat_room_id = remoteMessage.getData().get("id");
                                String message_id = remoteMessage.getData().get("message_id");

                                // Posts the room id and message id pair, then a TimestampEvent,
                                // before the cache is touched.
                                EventBus.getDefault().post(new KeyValueEvent(chat_room_id, message_id));
                                EventBus.getDefault().post(new TimestampEvent());


                                // Drops the pushed message from the room's cached list in place. A
                                // probe carrying only message_id is matched by indexOf through
                                // NewMessage.equals, and the first match is removed. A room with
                                // no cached list is left alone.
                                List<NewMessage> tmpMessages = Repository.getMessageCache().get(chat_room_id);
                                if(tmpMessages != null) {
                                    NewMessage tmpMessagesPivot = new NewMessage(Message.Type.CHAT, null);
                                    tmpMessagesPivot.setMessageId(message_id);
                                    int index = tmpMessages.indexOf(tmpMessagesPivot);
                                    if (index != -1) {
                                        tmpMessages.remove(index);
                                    }
                                }
                                break;
                            case "rainbow_diamonds.received":
                                try {
                                    // A missing or non-numeric amount throws here and is caught
                                    // locally, so no NameCountEvent is posted, but the rest of the
                                    // message is still handled. Example: amount "50" posts a
                                    // NameCountEvent with the via value and 50.
                                    int coins = Integer.parseInt(remoteMessage.getData().get("amount"));
                                    Logger.d(remoteMessage.getData().get("amount"));
                                    EventBus.getDefault().post(new NameCountEvent(remoteMessage.getData().get("via"), coins));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "token.refresh": {
                                // The observer saves each token the refresh emits and disposes
                                // itself on completion or error, so a failed refresh stops here
                                // and never reaches the outer catch.
                                repository.refreshToken(new io.reactivex.observers.DisposableObserver<AuthResponse>() {
                                    @Override
                                    public void onNext(AuthResponse authResponse) {
                                        repository.getAuthManager().saveToken(authResponse.getToken());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        this.dispose();
                                    }

                                    @Override
                                    public void onComplete() {
                                        this.dispose();
                                    }
                                });
                            }
                            break;
                            case "quest.dailylogin": {
                                // Posts a DailyLoginEvent after a 1000 ms delay on the main
                                // thread; the url is read from the data inside the delayed task.
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        () -> {
                                            String url = remoteMessage.getData().get("url");
                                            Logger.d("daily " + url);
                                            EventBus.getDefault().post(new DailyLoginEvent(url));
                                        },
                                        1000);
                            }
                            break;
                            case "update.available": {
                                // Starts from the remote-config download page; a non-empty "url"
                                // in the data overrides it.
                                String url = RemoteConfig.getPackageDownloadPage();

                                if (remoteMessage.getData().containsKey("url") && !TextUtils.isEmpty(remoteMessage.getData().get("url"))) {
                                    url = remoteMessage.getData().get("url");
                                }

                                // Skip when the offered version is this build's version
                                if (remoteMessage.getData().containsKey("version") && "2.27.0".equals(remoteMessage.getData().get("version"))) {
                                    break;
                                }

                                IntentNavigator.openUpdate(this, url, false, true);
                            }
                            break;
                            case "user.reply-price-changed":
                                String id = remoteMessage.getData().get("id");
                                // A missing or non-numeric reply_price throws here, and the outer
                                // catch then ends handling, so no notification is shown for this
                                // message.
                                Integer reply_price = Integer.valueOf(remoteMessage.getData().get("reply_price"));
                                EventBus.getDefault().post(new ReplyPriceChangeSignal(id, reply_price));
                                break;
                            case "promotion.popup":
                                // The click_action value is sent as the event's title, paired with
                                // the url.
                                String title = remoteMessage.getData().get("click_action");
                                String url = remoteMessage.getData().get("url");

                                Logger.d(title);
                                Logger.d(url);

                                EventBus.getDefault().post(new TitleIdEvent(title, url));
                                break;
                            default:

                                break;
                        }

                        // Runs for every event starting with "purchase". Success also clears the
                        // inbox and forwards the whole message before opening the payment result,
                        // failure only opens the result, and any other purchase event only stops
                        // order tracking below.
                        if (event.startsWith("purchase")) {
                            if (event.equals("purchase.successful")) {
                                EventBus.getDefault().post(new ClearInboxEvent());
                                EventBus.getDefault().post(new RemoteMessageEvent(remoteMessage));
                                IntentNavigator.openStripeResult(this, remoteMessage);
                            } else if (event.equals("purchase.failed")) {
                                IntentNavigator.openStripeResult(this, remoteMessage);
                            }

                            // 購買已完成 (或失敗) 取消追蹤
                            repository.removeStripeOrder(remoteMessage.getData().get("order_id"));
                        }

                        if (event.startsWith("forum.post.media.transcode")) {
                            // Parsed from the data map as a JSON tree (its values are all
                            // strings), and the signal object itself is posted.
                            MediaTranscodeResultSignal signal = gson.fromJson(gson.toJsonTree(remoteMessage.getData()), MediaTranscodeResultSignal.class);
                            EventBus.getDefault().post(signal);
                        }
                    }

                    // Notification pass: it shows something only when the message has a
                    // notification part, and each branch below shows at most one notification.
                    if (remoteMessage.getNotification() != null) {
                        RemoteMessage.Notification notification = remoteMessage.getNotification();
                        if (notification != null) {
                            String messageBody = "";

                            // Auction outbid and time-left messages with a weblink open that link
                            // through an ACTION_VIEW intent on top of MainActivity's parent stack.
                            // Request code 2 keeps this PendingIntent apart from the code-0 ones
                            // made by createPendingIntent. No avatar is shown, and no later branch
                            // runs.
                            if (remoteMessage.getData().containsKey("weblink") && remoteMessage.getData().containsKey("event") && ( remoteMessage.getData().get("event").equals("auction.outbid") || remoteMessage.getData().get("event").equals("auction.timeleft")) ) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(remoteMessage.getData().get("weblink")));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                                stackBuilder.addParentStack(MainActivity.class);
                                stackBuilder.addNextIntent(intent);
                                PendingIntent intentPending = stackBuilder.getPendingIntent(2, PendingIntent.FLAG_UPDATE_CURRENT);

                                showNotification(notification.getBody(), null, intentPending);


                                return;
                            }

                            // When the body key is null, the body is the text. Otherwise null
                            // body arguments mean no notification at all.
                            if (notification.getBodyLocalizationKey() == null) {
                                // Without a localization key, the body text from the server is
                                // used as is and may be null.
                                messageBody = notification.getBody();
                            } else {
                                if (notification.getBodyLocalizationArgs() == null) {
                                    return;
                                }

                                // An unlisted value leaves the body empty. An empty body arguments
                                // array throws at index 0, and the outer catch handles it.
                                switch (notification.getBodyLocalizationKey()) {
                                    case "user.new_follower":
                                        messageBody = getString(R.string.user_new_follower, notification.getBodyLocalizationArgs()[0]);
                                        break;
                                    case "chat.message_pushed.gift":
                                        messageBody = StringResources.getFormattedString(R.string.chat_message_pushed_gift, notification.getBodyLocalizationArgs()[0]);
                                        break;
                                    case "user.message_received":
                                        messageBody = getString(R.string.user_message_received, notification.getBodyLocalizationArgs()[0]);

                                        // A received message also posts a ResetEvent while its
                                        // body is built.
                                        EventBus.getDefault().post(new ResetEvent());
                                        break;
                                    case "user.reply_received":
                                        messageBody = getString(R.string.user_reply_received, notification.getBodyLocalizationArgs()[0]);

                                        break;

                                }
                            }

                            GlideUrl image = null;
                            String senderId = "";
                            // The avatar comes from user_id when that key exists, else from
                            // sender_id; with neither key, a null id is passed on. A null image
                            // makes showNotification skip the large icon.
                            if (remoteMessage.getData().containsKey("user_id")) {
                                senderId = remoteMessage.getData().get("user_id");
                            } else {
                                senderId = remoteMessage.getData().get("sender_id");
                            }
                            image = User.getAvatar(senderId);


                            // New followers open ProfileActivity for user_id, with MainActivity's
                            // parent stack behind it, and handling stops here.
                            if ( (notification.getBodyLocalizationKey() != null && notification.getBodyLocalizationKey().equals("user.new_follower")) ) {
                                final Intent intent = new Intent(this, ProfileActivity.class);
                                intent.putExtra("id", remoteMessage.getData().get("user_id"));
                                PendingIntent pendingIntent = createPendingIntent(MainActivity.class, ToastUtils2.prepareIntent(this, intent));

                                showNotification(messageBody, image, pendingIntent);

                                return;
                            }

                            // Message detail is used when the body key is null and the click action is not
                            // "chat_room", or for received messages and replies. A "chat_room" action
                            // falls through to the chat room below, and anything else shows
                            // nothing.
                            if (notification.getBodyLocalizationKey() == null && (remoteMessage.getNotification().getClickAction()==null || !remoteMessage.getNotification().getClickAction().equals("chat_room") || remoteMessage.getNotification().getClickAction() == null) || (notification.getBodyLocalizationKey() != null && (notification.getBodyLocalizationKey().equals("user.message_received") || notification.getBodyLocalizationKey().equals("user.reply_received")) )){

                                // The detail screen gets a one-item list holding message_id, or
                                // null when the key is absent, and starts at position 0.
                                Intent intent = new Intent(this, MessageDetailActivity.class);
                                intent.putStringArrayListExtra("messageList", new ArrayList<String>() {{
                                    try {
                                        add(remoteMessage.getData().get("message_id"));
                                    } catch (Exception e) {
                                    }
                                }});
                                intent.putExtra("currentPosition", 0);
                                intent.putExtra("source", Message.Source.NOTIFICATION);


                                PendingIntent pendingIntent = createPendingIntent(MainActivity.class, ToastUtils2.prepareIntent(this, intent));

                                showNotification(messageBody, image, pendingIntent);

                                TimestampEvent newTimeStampEvent = new TimestampEvent();//發送event，其他有註冊的接到之後再做動作
                                EventBus.getDefault().post(newTimeStampEvent);

                                // A ReloadEvent follows the TimestampEvent; both are posted only
                                // after the notification is shown.
                                ReloadEvent reloadEvent = new ReloadEvent();
                                EventBus.getDefault().post(reloadEvent);

                                return;
                            }

                            // Reached by a null key with click action "chat_room", and by the gift
                            // key or an unlisted key; for these keys only a "chat_room" action
                            // shows anything. Example: key "chat.message_pushed.gift" with action
                            // "chat_room" opens the chat room for the data's id, while any other
                            // action shows no notification.
                            if (remoteMessage.getNotification().getClickAction()!=null&&remoteMessage.getNotification().getClickAction().equals("chat_room")){

                                Intent intent = new Intent(this, ChatRoomActivity.class);
                                intent.putExtra("id", remoteMessage.getData().get("id"));
                                intent.putExtra("com.ixberel.swag.EXTRA_FROM", "notification");
                                PendingIntent pendingIntent = createPendingIntent(MainActivity.class, ToastUtils2.prepareIntent(this,intent));
                                showNotification(messageBody, image, pendingIntent);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure above ends this message's handling; the exception is printed and
                // sent to Crashlytics, and no later step runs.
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Puts the target intent on a back stack built from targetActivity's declared parents.
         * CLEAR_TOP closes any activities above an already-running target in the task. Request
         * code 0 with FLAG_UPDATE_CURRENT means a later call whose intents match an earlier one
         * updates that PendingIntent's extras instead of creating a second one.
         */
        private PendingIntent createPendingIntent(Class<?> targetActivity, Intent targetActivityIntent) {
            targetActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(targetActivity);
            stackBuilder.addNextIntent(targetActivityIntent);
            return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * Shows one notification with the app name as title, the given body, high priority,
         * default sound, auto-cancel and an optional avatar. On Android O and later the "Chat"
         * channel is created on every call; re-creating an existing channel id keeps the user's
         * settings for it.
         */
        private void showNotification(String messageBody, GlideUrl image, PendingIntent pendingIntent) {

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("Chat", "Swag", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Swag chat message");
                notificationManager.createNotificationChannel(channel);
            }

            // This channel id must match the one created above, or Android O and later will not
            // show the notification.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                    "Chat")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(messageBody);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder = notificationBuilder
                    .setSmallIcon(R.drawable.noti)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri);

            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.green_dark));

            if (image != null) {
                try {
                    // Loads the avatar synchronously as a 128 by 128 bitmap, which blocks this
                    // thread until Glide finishes; FirebaseMessagingService calls
                    // onMessageReceived off the main thread. Any load failure is swallowed, and
                    // the notification is shown without a large icon.
                    Bitmap bitmap = Glide.with(this)
                            .load(image)
                            .asBitmap()
                            .into(128, 128)
                            .get();

                    if (bitmap != null) {
                        notificationBuilder.setLargeIcon(bitmap);
                    }
                } catch (Exception e) {
                }
            }

            if (notificationManager != null) {
                // The id is always 1, so each notification posted here replaces the previous one
                // from this service.
                notificationManager.notify(1, notificationBuilder.build());
            }
        }
}
