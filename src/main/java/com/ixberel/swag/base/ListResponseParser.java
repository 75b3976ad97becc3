/*
 * Turns an OkHttp response whose body is a JSON array into an Observable list of T, using Gson
 * element by element. It stores the next page link from the headers for subclasses, which supply
 * reset and handleResult. A failed HTTP status becomes an ApiRequestException error. A read or
 * parse failure becomes an error on the stream, and a missing body yields an Observable that
 * completes without emitting.
 */
package com.ixberel.swag.base;

import com.google.gson.JsonParser;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ListResponseParser<R, T> implements Disposer {

    protected String nextPageUrl = null;

    protected boolean loading = false;

    public abstract void reset();

    public abstract void handleResult(R result);

    public final io.reactivex.Observable<List<T>> parseList(Response response, Class<T> clazz) {
        if (!response.isSuccessful()) {
            // An unsuccessful response becomes an ApiRequestException error instead of a
            // parse.
            return io.reactivex.Observable.error(new ApiRequestException(response));
        }
        // This is set before parsing, so a body that later fails to parse still updates the next
        // page link.
        nextPageUrl = HttpUtils.getNextLink(response.headers());
        try {
            List<T> list = new ArrayList<>();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ResponseBody body = response.body();
            if (body != null) {
                // getAsJsonArray throws IllegalStateException for a non-array body, which the
                // catch below turns into an error.
                for (com.google.gson.JsonElement element : new JsonParser().parse(body.string()).getAsJsonArray()) {
                    list.add(gson.fromJson(element, clazz));
                }
                return io.reactivex.Observable.just(list);
            }
        } catch (IOException | com.google.gson.JsonParseException | IllegalStateException e) {
            // Read and parse failures become an error on the stream and are not thrown.
            return io.reactivex.Observable.error(e);
        }
        // Reached only when the body is null.
        return io.reactivex.Observable.empty();
    }
}
