/*
 * Splits a message pack response into single packs for the polling chain. A response that is not
 * successful becomes an error carrying its HTTP code, for example "HTTP 404", which ends that
 * tick's fetch and reaches showError.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import com.ixberel.swag.data.api.model.MessagePack;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.Response;

/**
 * Parse the response and return every item of it as an Observable.
 */
final class ParseResponseFunction implements Function<Response<List<MessagePack>>, Observable<MessagePack>> {

    private final MessagePackPresenterImpl presenter;

    ParseResponseFunction(MessagePackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Observable<MessagePack> apply(Response<List<MessagePack>> response) {
        if (!response.isSuccessful()) {
            return Observable.error(new IllegalStateException("HTTP " + response.code()));
        }
        // The cursor is updated only for successful responses, from the next link in the headers.
        this.presenter.cursor = HttpUtils.getNextLink(response.headers());
        return Observable.fromIterable(response.body());
    }

}
