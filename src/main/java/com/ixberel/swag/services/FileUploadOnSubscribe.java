/*
 * Performs one blocking HTTP PUT of a chat message's media file to the message's media URL, emits
 * the OkHttp response as the only item, then completes. When the service's uploadedBytes counter
 * is below the file length, Content-Length and Content-Range headers limit the request to the
 * remaining bytes. Otherwise no range headers are set.
 */
package com.ixberel.swag.services;

import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.ChatMessage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class FileUploadOnSubscribe implements ObservableOnSubscribe<Response> {
    private final SendChatService sendChatService;
    private final ChatMessage message;

    FileUploadOnSubscribe(SendChatService sendChatService, ChatMessage message) {
        this.sendChatService = sendChatService;
        this.message = message;
    }

    @Override
    public final void subscribe(ObservableEmitter<Response> emitter) {
        final SendChatService sendChatService = this.sendChatService;
        final ChatMessage message = this.message;
        final OkHttpClient httpClient = ApiHelper.getMediaUploadHttpClient();
        final long length = message.getNewMessage().getMediaFile().getAbsoluteFile().length();
        final Request.Builder requestBuilder = new Request.Builder().url(message.getNewMessage().getMedia().getUrl());
        // resume after the bytes that were already uploaded
        if (sendChatService.uploadedBytes < length) {
            // For example, a 1000-byte file with uploadedBytes 400 gives Content-Length 600 and
            // Content-Range "bytes 400-999/1000".
            requestBuilder.header("Content-Length", String.valueOf(length - sendChatService.uploadedBytes))
                    .header("Content-Range", String.format(Locale.ROOT, "bytes %d-%d/%d", sendChatService.uploadedBytes, length - 1, length));
        }
        final Request httpRequest = requestBuilder.method("PUT", sendChatService.new MediaRequestBody(message.getNewMessage(), null)).build();

        try {
            // execute() blocks the subscribing thread. An IOException skips onNext and onComplete,
            // and it reaches onError only if the subscriber has not already disposed.
            emitter.onNext(httpClient.newCall(httpRequest).execute());
            emitter.onComplete();
        } catch (IOException e) {
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }
}
