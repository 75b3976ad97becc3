/*
 * Sends a broadcast message or a reply to the server and then uploads its media in one RxJava
 * chain. The chain runs the post or reply call, then ResumableUriMapper to open the upload, then
 * SessionUriMapper to send the file. It is retried with exponential backoff, subscribed on the IO
 * scheduler, and delivers its end to BroadcastObserver on the main thread. Only MESSAGE-type
 * messages are put in MessageOutbox and posted to the event bus before the call. Once the chain
 * ends, every type is marked sent or failed there.
 */
package com.ixberel.swag.services;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.local.MessageOutbox;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ExponentialBackoffRetryDelay;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.eventbus.ClearInboxEvent;
import com.ixberel.swag.feature.chatroom.ChatMessageEvent;
import com.ixberel.swag.utils.Analytics;
import com.ixberel.swag.utils.AnalyticsEvents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Sends one broadcast, reply or message per intent. The message is held in a field, which the
 * observer and both URI mappers copy when the chain is built.
 */
public class SendBroadcastService
        extends IntentService {

    /**
     * SessionUriMapper reads this package-visible field to run the final file upload.
     */
    Repository repository = RepositoryProvider.createRepository();
    NewMessage message;

    public SendBroadcastService() {
        super("SendMessageService");
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    protected void onHandleIntent(Intent intent)
    {
        if ((intent == null) || (intent.getExtras() == null)) {
            return;
        }
        // Must be set before the chain below is built, since the mappers and the observer copy
        // this field.
        this.message = this.message = ((NewMessage)intent.getExtras().getParcelable("newMessage"));
        if (this.message == null) {
            return;
        }
        // A fresh send, with status SENDING, gets a new random id before it is queued; any other
        // status is treated as a retry of an entry already in the outbox. Posting the message lets
        // subscribers show its state before the network call starts.
        if (this.message.getMessageType().equals(Message.Type.MESSAGE)) {
            if (this.message.getStatus() == NewMessage.SendStatus.SENDING) {
                this.message.setMessageId(UUID.randomUUID().toString());
                MessageOutbox.enqueue(this.message);
            } else {
                MessageOutbox.markRetry(this.message);
            }
            EventBus.getDefault().post(this.message);
        }
        (this.message.getMessageType().equals(Message.Type.REPLY) ?
                (this.message.getCoupon().equals(BackpackItem.Name.MESSAGING_DIAMONDS.getName()) ?
                        ApiHelper.getApi(this).replyMessage(this.message.getRepliedMessageId(), this.message.toJson(), "messaging_diamond") :
                        ApiHelper.getApi(this).replyMessage(this.message.getRepliedMessageId(), this.message.toJson())) :
                ApiHelper.getApi(this).postMessage(message.toJson()))
                .flatMap(new ResumableUriMapper(this))
                .flatMap(new SessionUriMapper(this))
                .retryWhen(new ExponentialBackoffRetryDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BroadcastObserver());
    }

    /**
     * Ignores emitted items and acts only when the whole chain ends: completion reports analytics
     * and marks the message sent, and an error after retryWhen gives up marks it failed.
     */
    final class BroadcastObserver  extends DisposableObserver {
        // Taken when the chain is built, as the service's field changes with the next intent.
        private final NewMessage message = SendBroadcastService.this.message;

        BroadcastObserver() {
        }

        public final void onComplete() {
            String mediaType = "";
            // Analytics runs only for messages with media: MP4 counts as "video", JPG or PNG as
            // "photo", and any other type leaves the label empty. Messages from "base" are tracked
            // as "mediaSent" with the unlock price, and only when the label is known; all others
            // go through trackChatMediaSent with the reply price and receiver.
            if (message.getMedia() != null) {
                if (Message.MediaType.MP4 == message.getMedia().getType()) {
                    mediaType = "video";
                } else if (Message.MediaType.JPG == message.getMedia().getType() || Message.MediaType.PNG == message.getMedia().getType()) {
                    mediaType = "photo";
                }
                if ("base".equals(message.getFrom())) {
                    int unlockPrice = message.getUnlockPrice();
                    if (!TextUtils.isEmpty(mediaType)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("price", unlockPrice);
                        params.put("type", mediaType);
                        Analytics.getInstance().trackEventWithProperties("mediaSent", params);
                    }
                } else {
                    AnalyticsEvents.trackChatMediaSent(message.getReplyPrice(), mediaType, message.getReceiverName(), message.getReceiverId());
                }
            }
            updateStatus(true);
            if (message == null || message.getMedia() == null) {
                return;
            }

            Answers.getInstance().logCustom(new CustomEvent("send_message_broadcast")
                    .putCustomAttribute("device_type", "Android")
                    .putCustomAttribute("content_type", message.getMedia().getType().toString()));

        }

        /**
         * Marks the message ERROR and logs the media file's size and path next to the reported
         * exception.
         */
        public final void onError(Throwable error) {
            updateStatus(false);
            error.printStackTrace();
            Crashlytics.logException(error);
            com.orhanobut.logger.Logger.d(String.format(Locale.getDefault(), "%d, %s",
                    message.getMediaFile().length(),
                    message.getMediaFile().getAbsolutePath()));
        }

        public final void onNext(Object o) {
        }

        /**
         * Derives the media id from the media URL's last path segment, lowercased, with ".mp4",
         * ".jpg" and ".png" removed; a segment "Clip42.MP4" gives "clip42", and no media or an
         * empty URL gives "".
         */
        private void updateStatus(boolean success) {
            String mediaUrl = message.getMedia() == null ? null : message.getMedia().getUrl();
            com.orhanobut.logger.Logger.d("@Broadcast " + success + ", " + mediaUrl);
            String mediaId = TextUtils.isEmpty(mediaUrl) ? "" : Uri.parse(mediaUrl).getLastPathSegment().toLowerCase().replace(".mp4", "").replace(".jpg", "").replace(".png", "").trim();
            NewMessage.SendStatus status;
            // The outbox entry is updated for every message type before the new status is set on
            // the message itself.
            if (success) {
                status = NewMessage.SendStatus.SENT;
                MessageOutbox.markSent(message, mediaId);
            } else {
                status = NewMessage.SendStatus.ERROR;
                MessageOutbox.markError(message);
            }
            message.setStatus(status);
            // Broadcast messages are posted as themselves, as in onHandleIntent. Replies and chat
            // messages are wrapped in a ChatMessage inside a ChatMessageEvent with an empty id,
            // followed by a ClearInboxEvent. Any other type updates the outbox only.
            if (message.getMessageType().equals(Message.Type.MESSAGE)) {
                EventBus.getDefault().post(message);
                return;
            }
            if ((message.getMessageType().equals(Message.Type.REPLY)) || (message.getMessageType().equals(Message.Type.CHAT))) {
                ChatMessage chatMessage = new ChatMessage("");
                chatMessage.setNewMessage(message);
                EventBus.getDefault().post(new ChatMessageEvent("", chatMessage));
                EventBus.getDefault().post(new ClearInboxEvent());
            }
        }
    }
}
