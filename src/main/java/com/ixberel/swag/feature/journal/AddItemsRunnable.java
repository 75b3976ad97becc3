/*
 * Appends a fetched page to the activity's adapter and refreshes the list; MoreResponseConsumer
 * posts it to the UI thread, so the adapter must already exist.
 */
package com.ixberel.swag.feature.journal;

import java.util.List;

final class AddItemsRunnable implements Runnable {
    private final TransactionRecordActivity activity;
    private final List items;

    AddItemsRunnable(TransactionRecordActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.adapter.getTransactions().addAll(items);
        activity.adapter.notifyDataSetChanged();
    }

}
