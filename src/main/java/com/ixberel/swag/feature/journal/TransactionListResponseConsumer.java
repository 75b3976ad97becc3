/*
 * Handles the first page on the main thread. It rejects unsuccessful responses, stores the next
 * link, creates and attaches the adapter on first use, then appends the rows and refreshes the
 * list.
 */
package com.ixberel.swag.feature.journal;

import com.ixberel.swag.data.api.model.Transaction;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

final class TransactionListResponseConsumer implements Consumer<Response<List<Transaction>>> {
    private final TransactionRecordActivity activity;

    TransactionListResponseConsumer(TransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Response<List<Transaction>> response) {
        if (!response.isSuccessful()) { throw new ApiRequestException(); }
        activity.nextPageUrl = HttpUtils.getNextLink(response.headers());

        // The adapter is kept across refreshes, so later pages and reloads reuse the same adapter
        // and list.
        if (activity.adapter == null) {
            activity.adapter = activity.new TransactionListAdapter(activity, new ArrayList<Transaction>());
            activity.mList.setAdapter(activity.adapter);
        }
        activity.adapter.getTransactions().addAll(response.body());
        activity.adapter.notifyDataSetChanged();
    }
}
