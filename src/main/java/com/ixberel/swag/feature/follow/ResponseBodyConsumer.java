/*
 * Handles a next-page OkHttp response on a background thread: it records the next link from the
 * headers, parses the JSON body into a list of User with Gson, and posts an UpdateListRunnable
 * that appends the list on the UI thread.
 */
package com.ixberel.swag.feature.follow;

import com.google.gson.Gson;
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

final class ResponseBodyConsumer implements Consumer<Response> {
    private final FollowListActivity activity;

    @Override
    public final void accept(Response response) throws IOException {
        FollowListActivity followListActivity = activity;
        followListActivity.nextPageUrl = HttpUtils.getNextLink(response.headers());
        Gson gson = new Gson();
        // TypeToken captures the generic type List<User>, which a plain class literal cannot
        // express because of type erasure.
        Type type = new TypeToken<List<User>>() {}.getType();
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // string() reads the whole body into memory and closes it, so it can be called only
            // once per response.
            List users = (List) gson.fromJson(responseBody.string(), type);
            followListActivity.runOnUiThread(new UpdateListRunnable(followListActivity, users));
            return;
        }
        // A missing body becomes an exception with a localized message, which goes to the
        // subscriber's error consumer.
        throw new NullPointerException(followListActivity.getString(R.string.error_empty_response_body));
    }

    ResponseBodyConsumer(FollowListActivity activity) {
        this.activity = activity;
    }
}
