/*
 * Sends chat messages (text, gifts and media) to the server in the background, one intent at a
 * time. Static helpers pack the data into an intent with an action name. onHandleIntent rebuilds a
 * NewMessage from that intent, stores it in the newMessage field and updates the per-chat message
 * cache. It then posts a MessageWithFlag so the chat screen can show the message, and calls the
 * API. Media is streamed by a request body that records the bytes reached in uploadedBytes. The
 * service registers on EventBus so that a ChatMessageEvent for the current message can dispose the
 * running call.
 */
package com.ixberel.swag.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ExponentialBackoffRetryDelay;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.eventbus.ClearInboxEvent;
import com.ixberel.swag.feature.chatroom.ChatMessageEvent;
import com.ixberel.swag.feature.chatroom.MessageWithFlag;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.MediaUtils;
import com.ixberel.swag.utils.observer.CallbackObserver;
import com.ixberel.swag.utils.observer.TickCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SendChatService extends IntentService {

    private Repository repository;
    NewMessage newMessage;
    /**
     * Hold the running post and upload so onCancelSendChatMessage can dispose them; chatDisposable
     * is set in postChatMessage.
     */
    private Disposable chatDisposable;
    Disposable uploadDisposable;
    /**
     * Bytes of the media file already flushed by MediaRequestBody; the media actions reset it to 0
     * so a new upload flushes and reports progress from its first chunk.
     */
    long uploadedBytes = 0;

    public SendChatService() {
        super("SendChatService");
    }

    /**
     * The chat id becomes the replied-message id, which keys the message cache and is the first
     * argument to postChat.
     */
    public static void sendTextMessage(Context context, String chatId, String text, String coupon,
                                       int replyPrice,
                                       String receiverName, String receiverId) {
        Intent intent = new Intent(context, SendChatService.class);
        intent.setAction("sendText");
        intent.putExtra("chatId", chatId);
        intent.putExtra("caption", text);
        intent.putExtra("coupon", coupon);
        intent.putExtra("reply_price", replyPrice);
        intent.putExtra("receiver_name", receiverName);
        intent.putExtra("receiver_id", receiverId);
        context.startService(intent);
    }

    /**
     * The resend helpers pass the earlier NewMessage or ChatMessage whole, so its id is kept and
     * the cached copy is replaced rather than appended.
     */
    public static void resendTextMessage(Context context, String chatId, NewMessage newMessage) {
        Intent intent = new Intent(context, SendChatService.class);
        intent.setAction("resendText");
        intent.putExtra("chatId", chatId);
        intent.putExtra("newMessage", newMessage);
        context.startService(intent);
    }
    public static void sendGiftMessage(Context context, NewMessage newMessage) {
        Intent intent = new Intent(context, SendChatService.class);
        intent.setAction("sendGift");
        intent.putExtra("newMessage", newMessage);
        context.startService(intent);
    }
    public static void resendGiftMessage(Context context, ChatMessage chatMessage) {
        Intent intent = new Intent(context, SendChatService.class);
        intent.setAction("resendGift");
        intent.putExtra("chatMessage", chatMessage);
        context.startService(intent);
    }

    public static void sendMediaMessage(Context context, NewMessage newMessage) {
        Intent intent = new Intent(context, SendChatService.class);
        intent.setAction("sendMedia");
        intent.putExtra("newMessage", newMessage);
        context.startService(intent);
    }

    public static void resendMediaMessage(Context context, ChatMessage chatMessage) {
        Intent intent = new Intent(context, SendChatService.class);
        intent.setAction("resendMedia");
        intent.putExtra("chatMessage", chatMessage);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        repository = RepositoryProvider.createRepository();
        // Guarded because greenrobot EventBus throws if the same subscriber registers twice, and
        // the service may still be registered from an earlier intent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "sendText":
                // A new random id identifies the message, and the reply price defaults to 0 when
                // the extra is missing.
                String messageId = UUID.randomUUID().toString();
                String repliedMessageId = intent.getStringExtra("chatId");
                newMessage = new NewMessage(Message.Type.CHAT, new InboxMessage.EventTrack());
                Message.Caption caption = new Message.Caption();
                caption.setText(intent.getStringExtra("caption"));
                newMessage.setMessageId(messageId);
                newMessage.setCaption(caption);
                newMessage.setCoupon(intent.getStringExtra("coupon"));
                newMessage.setReplyPrice(intent.getIntExtra("reply_price", 0));
                newMessage.setReceiverName(intent.getStringExtra("receiver_name"));
                newMessage.setReceiverId(intent.getStringExtra("receiver_id"));
                sendMessage(repliedMessageId, false);
                break;
            case "resendText":
                // The parceled message keeps its earlier id, so sendMessage with resend true can
                // find it in the cache through indexOf.
                newMessage = intent.getParcelableExtra("newMessage");
                repliedMessageId = intent.getStringExtra("chatId");
                sendMessage(repliedMessageId, true);
                break;
            case "sendMedia":
                newMessage = intent.getParcelableExtra("newMessage");
                // Resets the byte count so this upload does not skip flushes up to a count left
                // from a previous message.
                uploadedBytes = 0;
                messageId = UUID.randomUUID().toString();
                repliedMessageId = newMessage.getRepliedMessageId();
                caption = newMessage.getCaption();
                com.orhanobut.logger.Logger.d(caption.getText());
                newMessage.setMessageId(messageId);
                sendMessage(repliedMessageId, false);
                break;
            case "resendMedia":
                ChatMessage chatMessage = intent.getParcelableExtra("chatMessage");
                // Unlike the other sends, the ChatMessage from the intent is reused as is and
                // posted directly instead of going through sendMessage; the flag true marks it as
                // a resend.
                newMessage = chatMessage.getNewMessage();
                uploadedBytes = 0;
                newMessage.setStatus(NewMessage.SendStatus.SENDING);
                repliedMessageId = newMessage.getRepliedMessageId();
                replaceCachedMessage(repliedMessageId, newMessage);
                EventBus.getDefault().post(new MessageWithFlag(chatMessage, true));

                postChatMessage(repliedMessageId, chatMessage);
                break;
            case "sendGift":
                // No break: sendGift falls through into the resendGift branch, which does the
                // shared work.
                newMessage = intent.getParcelableExtra("newMessage");
            case "resendGift":
                ChatMessage message;
                boolean resend = false;
                messageId = UUID.randomUUID().toString();
                if (action.equals("resendGift")) {
                    chatMessage = intent.getParcelableExtra("chatMessage");
                    newMessage = chatMessage.getNewMessage();
                    replaceCachedMessage(newMessage.getRepliedMessageId(), newMessage);
                }
                repliedMessageId = newMessage.getRepliedMessageId();
                // Whether the send counts as a resend depends on the message id, not on the
                // action. A message without an id gets the new one and counts as new, while one
                // that has an id counts as resent. For example, a sendGift whose NewMessage
                // already carries an id is posted with resend true.
                if (newMessage.getMessageId() == null || newMessage.getMessageId().isEmpty()) {
                    newMessage.setMessageId(messageId);
                    resend = false;
                } else {
                    resend = true;
                }
                message = NewMessage.generateChatMessage(Repository.getCurrentUser().getUserId(), newMessage);
                message.setProduct(newMessage.getProductId());
                message.setType(newMessage.getMessageType());
                EventBus.getDefault().post(new MessageWithFlag(message, resend));
                // Gifts go through sendGiftTo with the receiver and product ids instead of
                // postChat, and both consumers receive the ChatMessage and the chat id.
                ApiHelper.getApi(this).sendGiftTo(newMessage.getReceiverId(), newMessage.getProductId())
                        .subscribe(new SendResponseConsumer(message, repliedMessageId),
                                new SendFailureConsumer(message, repliedMessageId));
                break;
            default:
            {
                return;
            }
        }
    }

    /**
     * Only the message currently being sent can be cancelled; events for other messages, or events
     * that arrive before any message is set, are ignored.
     */
    @Subscribe
    public void onCancelSendChatMessage(com.ixberel.swag.eventbus.ChatMessageEvent event) {
        if(newMessage == null) return;
        if(event.chatMessage.getNewMessage().equals(newMessage)){
            com.orhanobut.logger.Logger.d("onCancelSendChat");
            HttpUtils.dispose(chatDisposable);
            HttpUtils.dispose(uploadDisposable);
            // A disposed chain never reaches the terminate actions that unregister the service.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A resend replaces the equal message in the chat's cache in place, so the list length stays;
     * a chat without a cache, or a message not in it, is left as is.
     */
    private static void replaceCachedMessage(String chatId, NewMessage message) {
        List<NewMessage> cachedMessages = Repository.getMessageCache().get(chatId);
        int index = cachedMessages == null ? -1 : cachedMessages.indexOf(message);
        if (index != -1) {
            cachedMessages.set(index, message);
        }
    }

    /**
     * Sets SENDING and then builds the ChatMessage for the current user. A new message is appended
     * to its chat's list in the message cache, and a synchronized list is created if the chat has
     * none. A resend replaces the earlier copy instead, so the list does not grow. The
     * MessageWithFlag event goes out before the network call so the screen shows the message while
     * it is being sent.
     */
    private void sendMessage(String repliedMessageId, boolean resend) {
        newMessage.setStatus(NewMessage.SendStatus.SENDING);
        ChatMessage chatMessage = NewMessage.generateChatMessage(Repository.getCurrentUser().getUserId(),
                newMessage);

        List<NewMessage> messages;
        if (!resend) {
            if (!Repository.getMessageCache().containsKey(repliedMessageId)) {
                messages = Collections.synchronizedList(new ArrayList<NewMessage>());
                Repository.getMessageCache().put(repliedMessageId, messages);
            } else {
                messages = Repository.getMessageCache().get(repliedMessageId);
            }
            // Locks the same monitor the synchronized list uses internally, so this add cannot
            // interleave with other access guarded by that list.
            synchronized (messages) {
                messages.add(newMessage);
            }
        } else {
            replaceCachedMessage(repliedMessageId, newMessage);
        }

        EventBus.getDefault().post(new MessageWithFlag(chatMessage, resend));

        postChatMessage(repliedMessageId, chatMessage);
    }

    /**
     * The coupon is read from the ChatMessage's message, but the request body is the newMessage
     * field's JSON, so callers set that field first. A non-null coupon selects the postChat
     * overload that sends it. The call is subscribed on the IO scheduler, and its disposable is
     * kept for cancelling.
     */
    private void postChatMessage(String repliedMessageId, ChatMessage chatMessage) {
        String coupon = chatMessage.getNewMessage().getCoupon();
        Observable postObservable;
        if (coupon != null) {
            postObservable = ApiHelper.getApi(this).postChat(repliedMessageId, newMessage.toJson(), coupon);
        } else {
            postObservable = ApiHelper.getApi(this).postChat(repliedMessageId, newMessage.toJson());
        }

        chatDisposable = postObservable
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new UploadResponseConsumer(this,
                                repliedMessageId,
                                chatMessage),
                        new SendErrorConsumer(this,
                                chatMessage,
                                repliedMessageId),
                        new MediaAnalyticsAction(this));
    }

    /**
     * Runs the call synchronously on the subscribing thread and emits the single response followed
     * by completion. An IOException is passed on only while the emitter is live, since onError
     * after disposal would go to RxJava's global error handler instead of a subscriber.
     */
    static final void executeUpload(OkHttpClient httpClient, Request request, ObservableEmitter<Response> emitter) throws Exception {
        try {
            emitter.onNext(httpClient.newCall(request).execute());
            emitter.onComplete();
        } catch (IOException ex) {
            if (!emitter.isDisposed()) {
                emitter.onError(ex);
            }
        }
    }

    /**
     * Handles the single upload response. A successful one marks the message SENT and posts it in
     * a ChatMessageEvent keyed by its chat id, followed by a ClearInboxEvent. Anything else goes
     * to onFailure, where resumeOnError decides between one resumed upload and reporting the
     * error.
     */
    final class UploadObserver extends CallbackObserver<Response> {

        private final ChatMessage chatMessage;
        private final boolean resumeOnError;

        public UploadObserver(boolean resumeOnError,
                              ChatMessage chatMessage) {
            this.resumeOnError = resumeOnError;
            this.chatMessage = chatMessage;
        }

        @Override
        public final void onItem(Response response) {
            // The body is closed first in both cases, as OkHttp needs each response body closed to
            // free its connection; only the status and message are read afterwards.
            Util.closeQuietly(response.body());
            if (response.isSuccessful()) {
                com.orhanobut.logger.Logger.d("Upload finished");
                chatMessage.getNewMessage().setStatus(NewMessage.SendStatus.SENT);

                EventBus.getDefault().post(new ChatMessageEvent(chatMessage.getNewMessage().getRepliedMessageId(), chatMessage));
                EventBus.getDefault().post(new ClearInboxEvent());
            }
            else {
                onFailure(new ApiRequestException(response.message()));
            }
        }

        @Override
        public final void onFailure(Throwable error) {
            // The resumed upload is built with resumeOnError false, so a failure there marks the
            // message ERROR, as a failed post does, and never starts another resume.
            // doOnTerminate unregisters the service from the bus.
            if (resumeOnError) {
                com.orhanobut.logger.Logger.d("Resume upload");
                Observable.create(new FileUploadOnSubscribe(SendChatService.this,
                        chatMessage))
                        .retryWhen(new ExponentialBackoffRetryDelay(5, 2000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(new EventBusUnregisterOnDispose(SendChatService.this))
                        .subscribeWith(new UploadObserver(
                                false,
                                chatMessage));
            }
            else {
                new SendErrorConsumer(SendChatService.this, chatMessage,
                        chatMessage.getNewMessage().getRepliedMessageId()).accept(error);
            }
        }

        @Override
        public final void onCompleted() {
        }
    }

    /**
     * Streams the message's media file as a PUT body and reports the running byte total to the
     * progress listener. It is an inner class because it reads and updates the service's
     * uploadedBytes, which persists across resumes of one message. The content type comes from the
     * media type's string form.
     */
    final class MediaRequestBody extends RequestBody {

        private final TickCallback progressListener;

        private final NewMessage newMessage;

        public MediaRequestBody(NewMessage newMessage,
                                TickCallback progressListener) {
            this.progressListener = progressListener;
            this.newMessage = newMessage;
        }

        @Override
        public final MediaType contentType() {
            return MediaType.parse(newMessage.getMedia().getType().toString());
        }

        @Override
        public final void writeTo(BufferedSink sink) throws IOException {
            InputStream input = MediaUtils
                    .openImageOrVideoStream(newMessage.getMediaFile().getAbsolutePath());
            // With no stream, the file path becomes the exception message, and the failure travels
            // the upload's normal IOException error path.
            if (input == null) {
                throw new IOException(newMessage.getMediaFile().getAbsolutePath());
            }
            Source source = null;
            try {
                source = Okio.source(input);
                long read;
                long bytes = 0;
                // Each read moves up to 2048 bytes into the sink's buffer. While the running total
                // is below uploadedBytes, the chunk stays buffered with no flush and no progress
                // call. With uploadedBytes at 5000 and full reads, the totals 2048 and 4096 are
                // skipped. At 6144 the buffer is flushed, and 6144 is reported and stored.
                while ((read = source.read(sink.buffer(), 2048)) != -1) {
                    // Update how many bytes we have uploaded.
                    bytes += read;
                    if (bytes < uploadedBytes) {
                        continue;
                    }
                    // Flush the buffer to the network.
                    sink.flush();

                    // Notify the observers.
                    if (progressListener != null) {
                        progressListener.onTick(bytes);
                    }

                    // Remember the size reached so far.
                    uploadedBytes = bytes;
                }
            } finally {
                // Closes the file stream even when the write fails, without replacing the original
                // exception.
                Util.closeQuietly(source);
            }
        }
    }

    /**
     * Second step of a two-step upload. From the response that opened an upload session, it takes
     * the upload URL out of the Location header and stores it as the message's media URL. It then
     * PUTs the media file there and emits the single response. A failed start response or an empty
     * Location becomes an ApiRequestException, and an IOException from the PUT is emitted as an
     * error, but only while the emitter is live. Progress goes to a no-op listener.
     */
    static final class LocationUploadOnSubscribe
        implements ObservableOnSubscribe<Response>
    {
        final SendChatService service;
        final ChatMessage chatMessage;
        final OkHttpClient httpClient;
        final Response startResponse;
        private final TickCallback progressListener = NoOpProgressListener.instance;

        LocationUploadOnSubscribe(SendChatService service, Response startResponse, ChatMessage chatMessage, OkHttpClient httpClient) {
            this.service = service;
            this.startResponse = startResponse;
            this.chatMessage = chatMessage;
            this.httpClient = httpClient;
        }

        public final void subscribe(ObservableEmitter<Response> emitter)
            throws Exception {
            if (startResponse.isSuccessful()) {
                String uploadUrl = startResponse.headers().get("Location");
                if (TextUtils.isEmpty(uploadUrl)) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ApiRequestException(startResponse));
                    }
                    return;
                }
                else {
                    chatMessage.getNewMessage().getMedia().setUrl(uploadUrl);
                }
                Message.Media media = chatMessage.getNewMessage().getMedia();
                com.orhanobut.logger.Logger.d("@Put " + media.getUrl());
                // service.new is needed because MediaRequestBody is an inner class; this ties the
                // upload to that service's uploadedBytes count.
                Request request = new Request.Builder()
                    .url(media.getUrl())
                    .method("PUT", service.new MediaRequestBody(chatMessage.getNewMessage(), progressListener))
                    .build();
                try {
                    Response res = httpClient.newCall(request)
                        .execute();
                    emitter.onNext(res);
                    emitter.onComplete();
                }
                catch (IOException ex) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(ex);
                    }
                }
            }
            else if (!emitter.isDisposed()) {
                emitter.onError(new ApiRequestException(startResponse));
            }
        }
    }
}
