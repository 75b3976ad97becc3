package com.ixberel.swag.services;

import android.text.TextUtils;

import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.observer.TickCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Second step of a media send. The first response's Location header names the upload target, and
 * the media file is then PUT there.
 */
final class SendChatService$1
  implements ObservableOnSubscribe<Response>
{
  final SendChatService this$0;
  final ChatMessage val$chatMessage;
  final OkHttpClient val$httpClient;
  final Response val$response;
  /**
   * A no-op listener, so progress ticks from MediaRequestBody go nowhere.
   */
  private final TickCallback progressListener = NoOpProgressListener.instance;
  
  SendChatService$1(SendChatService paramSendChatService, Response paramResponse, ChatMessage paramChatMessage, OkHttpClient paramOkHttpClient) {
    this$0 = paramSendChatService;
    val$response = paramResponse;
    val$chatMessage = paramChatMessage;
    val$httpClient = paramOkHttpClient;
  }
  
  public final void subscribe(ObservableEmitter<Response> emitter)
    throws Exception {
    // A non-2xx first response or a missing Location ends the stream with ApiRequestException.
    // Each emission is checked against disposal.
    if (val$response.isSuccessful()) {
      String uploadUrl = val$response.headers().get("Location");
      if (TextUtils.isEmpty(uploadUrl)) {
        if (!emitter.isDisposed()) {
          emitter.onError(new ApiRequestException(val$response));
        }
        return;
      }
      else {
        // Stored on the message's media so later status reads see the real upload URL.
        val$chatMessage.getNewMessage().getMedia().setUrl(uploadUrl);
      }
      Message.Media media = val$chatMessage.getNewMessage().getMedia();
      com.orhanobut.logger.Logger.d("@Put " + media.getUrl());
      Request request = new Request.Builder()
        .url(media.getUrl())
        .method("PUT", this$0.new MediaRequestBody(val$chatMessage.getNewMessage(), progressListener))
        .build();
      try {
        // Non-2xx PUT responses are still emitted through onNext, leaving the observer to judge
        // success.
        Response res = val$httpClient.newCall(request)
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
      emitter.onError(new ApiRequestException(val$response));
    }
  }
}
