/*
 * Handles a body-less Retrofit response for a chat message in a room. A failed response becomes an
 * ApiRequestException. A null Location header ends the method with no status change and no
 * unregister. Otherwise the id from Location is stored on the NewMessage. If the Link headers
 * offer an upload-resumable URL, a chained resumable upload begins; if not, the message is marked
 * SENT at once.
 */
package com.ixberel.swag.services;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ExponentialBackoffRetryDelay;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.eventbus.ClearInboxEvent;
import com.ixberel.swag.feature.chatroom.ChatMessageEvent;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

final class UploadResponseConsumer implements Consumer<Response<Void>> {
    private final SendChatService sendChatService;
    private final String roomId;
    private final ChatMessage message;

    UploadResponseConsumer(SendChatService sendChatService, String roomId, ChatMessage message) {
        this.sendChatService = sendChatService;
        this.roomId = roomId;
        this.message = message;
    }

    @Override
    public final void accept(Response<Void> response) {
        final SendChatService sendChatService = this.sendChatService;
        final String roomId = this.roomId;
        final ChatMessage message = this.message;
        if (!response.isSuccessful()) {
            // RxJava passes an exception thrown from an onNext Consumer to the same subscriber's
            // error path.
            throw new ApiRequestException(response.message());
        }
        final String location = response.headers().get("Location");
        if (location != null) {
            // messageLocation stays -1 when the room has no cached list or the list holds no equal
            // NewMessage (indexOf uses equals). In that case no cache slot is replaced.
            int messageLocation = -1;
            List<NewMessage> sentMessagesCached = null;
            if (Repository.getMessageCache().get(roomId) != null) {
                sentMessagesCached = Repository.getMessageCache().get(roomId);
                messageLocation = sentMessagesCached.indexOf(message.getNewMessage());
            }
            // the message id is the last path segment of the Location header
            final String[] locations = location.split("/");
            // For example, a Location of "/rooms/r1/messages/m42" yields the id "m42".
            final String messageId = locations[locations.length - 1];
            message.getNewMessage().setMessageId(messageId);
            if (messageLocation != -1) sentMessagesCached.set(messageLocation, message.getNewMessage());
            final Map<String, String> headers = HttpUtils.parseLinkHeaders(response.headers());
            if (headers.containsKey("upload-resumable")) {
                final String uploadLocation = headers.get("upload-resumable");
                final OkHttpClient httpClient = ApiHelper.getMediaUploadHttpClient();
                // An empty POST typed with the media type's string and sent with x-goog-resumable:
                // start, the Google Cloud Storage header that opens a resumable session.
                final Request httpRequest = new Request.Builder().url(uploadLocation).header("x-goog-resumable", "start")
                        .method("POST", RequestBody.create(MediaType.parse(message.getNewMessage().getMedia().getType().toString()), new byte[0])).build();
                // retryWhen reruns the start request as ExponentialBackoffRetryDelay permits, and
                // only a successful response reaches ResumableUploadFunction. The io scheduler
                // carries the blocking calls. The Disposable is kept on the service.
                sendChatService.uploadDisposable = Observable
                        .create(new ObservableOnSubscribe<okhttp3.Response>() {
                            @Override
                            public void subscribe(ObservableEmitter<okhttp3.Response> e) throws Exception {
                                SendChatService.executeUpload(httpClient, httpRequest, e);
                            }
                        })
                        .retryWhen(new ExponentialBackoffRetryDelay(5, 2000))
                        .flatMap(new ResumableUploadFunction(sendChatService, message, httpClient))
                        .subscribeOn(Schedulers.io())
                        .doOnTerminate(new EventBusUnregisterOnTerminate(sendChatService))
                        .subscribeWith(sendChatService.new UploadObserver(true, message));
            } else {
                // With no resumable link the message is finished. No upload chain exists to
                // unregister the service, so it is unregistered here.
                message.getNewMessage().setStatus(NewMessage.SendStatus.SENT);
                EventBus.getDefault().post(new ChatMessageEvent(roomId, message));
                EventBus.getDefault().post(new ClearInboxEvent());
                if (EventBus.getDefault().isRegistered(sendChatService)) {
                    EventBus.getDefault().unregister(sendChatService);
                }
            }
        }
    }
}
