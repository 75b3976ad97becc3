/*
 * Turns each emission of the pending-orders request into a message pack request for the query held
 * since construction. The incoming orders value is not used and only triggers the fetch.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import com.ixberel.swag.data.api.model.MessagePack;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.Response;

/**
 * Fetch the message pack response from the given query string.
 */
final class FetchMessagePackFunction implements Function<Object, Observable<Response<List<MessagePack>>>> {

    private final MessagePackPresenterImpl presenter;
    private final String query;

    FetchMessagePackFunction(MessagePackPresenterImpl presenter, String query) {
        this.presenter = presenter;
        this.query = query;
    }

    @Override
    public final Observable<Response<List<MessagePack>>> apply(Object orders) {
        // Reads the presenter's repository at call time; the presenter's subscribe sets it and
        // must run first.
        return this.presenter
                .repository
                .getMessagePacks(query);
    }

}
