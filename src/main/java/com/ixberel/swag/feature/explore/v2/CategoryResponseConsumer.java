/*
 * Handles one HTTP response for a category's user list. A failed status becomes an
 * ApiRequestException. Otherwise the body is parsed as a JSON list of users and added both to the
 * category's own list and to the horizontal adapter, which keeps the stored category and the shown
 * rows in step.
 */
package com.ixberel.swag.feature.explore.v2;

import com.google.gson.Gson;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

final class CategoryResponseConsumer implements Consumer {
    private final CategorySectionAdapter$1 state;
    private final ExploreCategory category;
    private final ExploreUserHorizontalAdapter adapter;

    CategoryResponseConsumer(CategorySectionAdapter$1 state, ExploreCategory category, ExploreUserHorizontalAdapter adapter) {
        this.state = state;
        this.category = category;
        this.adapter = adapter;
    }

    // Appends the next page of users and remembers the link to the page after it.
    @Override
    public final void accept(Object o) throws Exception {
        Response response = (Response) o;
        if (!response.isSuccessful()) {
            throw new ApiRequestException(response);
        } else {
            ExploreCategory category = this.category;
            // This is set before the body is read, so a body failure still leaves the new next
            // link stored.
            category.nextPageUrl = HttpUtils.getNextLink(response.headers());
            Gson gson = new Gson();
            Type type = new CategorySectionAdapter$1$1(state).getType();

            List users;
            try {
                ResponseBody body = response.body();
                // A missing body is reported as an IOException carrying the response message, and
                // no users are appended.
                if (body == null) {
                    throw new IOException(response.message());
                }

                users = (List) gson.fromJson(body.string(), type);
            } catch (IOException e) {
                throw e;
            }

            category.users.addAll(users);
            this.adapter.appendItems(users);
        }
    }
}
