/*
 * Handles the raw HTTP response of a next-page request. It updates nextPageUrl from the Link
 * header, parses the body with Gson as a JSON list of User, and posts FollowListAppendUsers to the
 * UI thread. Errors and failed body reads are only logged.
 */
package com.ixberel.swag.ui.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import rx.Subscriber;

final class FollowListNextPageSubscriber extends Subscriber<Response> {
    final FollowListActivity activity;

    FollowListNextPageSubscriber(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ThrowableExtension.printStackTrace(e);
    }

    @Override
    public void onNext(Response response) {
        Map<String, String> links = ApiHelper.parseLinkHeaders(response.headers());
        // No next link means this was the last page, so nextPageUrl becomes null and setupLoadMore
        // stops paging after the append.
        if (links.containsKey("rel=\"next\"")) {
            activity.nextPageUrl = links.get("rel=\"next\"");
        } else {
            activity.nextPageUrl = null;
        }

        Gson gson = new Gson();
        // A TypeToken subclass keeps the generic List<User> type for Gson at runtime.
        Type listType = new FollowListUserListType(this).getType();
        try {
            // Gson returns null for an empty body, which FollowListAppendUsers ignores. A failed
            // body read goes to onError, so nothing is appended.
            List<User> list = (List) gson.fromJson(response.body().string(), listType);
            activity.runOnUiThread(new FollowListAppendUsers(this, list));
        } catch (IOException e) {
            onError(e);
        }
    }
}
