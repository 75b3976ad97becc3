/*
 * Handles a next-page response off the UI thread. It stores the next link, parses the JSON array
 * into Transaction objects with Gson and posts them to the list through AddItemsRunnable.
 */
package com.ixberel.swag.feature.journal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.Transaction;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

final class MoreResponseConsumer implements Consumer<Response> {
    private final TransactionRecordActivity activity;

    MoreResponseConsumer(TransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Response response) throws IOException {
        // This is set before parsing, so the next link still advances if parsing then throws.
        activity.nextPageUrl = HttpUtils.getNextLink(response.f);
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the List<Transaction> element type that Gson needs to
        // build Transaction objects.
        Type transListToken = new TypeToken<List<Transaction>>(){}.getType();

        try {
            // A null response.g throws with the empty-body message, and the subscriber's error
            // handler receives it.
            if (response.g != null) {
                final List<Transaction> addItems = gson.fromJson(response.g.string(), transListToken);
                activity.runOnUiThread(new AddItemsRunnable(activity, addItems));
            } else { throw new NullPointerException(activity.getString(R.string.error_empty_response_body)); }
        } catch (IOException e) { throw e; }
    }

}
