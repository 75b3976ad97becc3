/*
 * Handles a raw page reply during search paging. It saves the next link from the headers, parses
 * the body into users with the activity's Gson, and posts the append to the UI thread.
 */
package com.ixberel.swag.feature.explore.search;

import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

final class SearchPageConsumer implements Consumer<Response> {

    private final SearchActivity activity;

    SearchPageConsumer(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Response okResponse) throws Exception {
        final SearchActivity activity = this.activity;
        // The link is stored before the body is parsed, so it is updated even when parsing later
        // fails.
        activity.nextPageUrl = HttpUtils.getNextLink(okResponse.headers());

        Type type = new TypeToken<List<User>>() {}.getType();

        ResponseBody body = okResponse.body();
        if (body != null) {
            try {
                // consume on current scheduler
                final List<User> list = activity.gson.fromJson(body.string(), type);

                // then update UI on main thread
                activity.runOnUiThread(new SearchResultsUpdater(activity, list));
            } catch (IOException e) {
                throw e;
            }
        } else {
            // A missing body fails the stream, which sends it to the error handler, while the
            // terminate action still resets loading.
            throw new NullPointerException(activity.getString(R.string.error_empty_response_body));
        }
    }
}
