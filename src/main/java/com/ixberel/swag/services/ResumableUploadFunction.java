/*
 * Used as the flatMap step after the request that opens a resumable upload session. Each incoming
 * response is captured together with the service, the message and the HTTP client, and a new
 * Observable is returned.
 */
package com.ixberel.swag.services;

import com.ixberel.swag.data.api.model.ChatMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Turns the response that started the resumable session into the upload itself, which
 * SendChatService.LocationUploadOnSubscribe performs.
 */
final class ResumableUploadFunction implements Function<Response, ObservableSource<Response>> {
    private final SendChatService sendChatService;
    private final ChatMessage message;
    private final OkHttpClient httpClient;

    ResumableUploadFunction(SendChatService sendChatService, ChatMessage message, OkHttpClient httpClient) {
        this.sendChatService = sendChatService;
        this.message = message;
        this.httpClient = httpClient;
    }

    @Override
    public final ObservableSource<Response> apply(final Response response) {
        // Observable.create defers the work, so LocationUploadOnSubscribe runs only when flatMap
        // subscribes. Its items and errors go straight to the given emitter.
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public final void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                new SendChatService.LocationUploadOnSubscribe(sendChatService, response, message, httpClient).subscribe(emitter);
            }
        });
    }
}
