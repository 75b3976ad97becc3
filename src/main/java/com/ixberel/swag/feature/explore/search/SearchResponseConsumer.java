/*
 * Puts the first page of a search into the result list: on a successful reply it stores the next
 * link, then replaces the rows with the body.
 */
package com.ixberel.swag.feature.explore.search;

import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.Response;

final class SearchResponseConsumer implements Consumer<Response<List<User>>> {

    private final SearchActivity activity;

    SearchResponseConsumer(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Response<List<User>> response) {
        final SearchActivity activity = this.activity;
        // A reply with an error status is ignored and leaves the list as it was.
        if (response.isSuccessful()) {
            activity.nextPageUrl = HttpUtils.getNextLink(response.headers());
            activity.searchAdapter.clearItems();
            activity.searchAdapter.appendItems(response.body());
        }
    }
}
