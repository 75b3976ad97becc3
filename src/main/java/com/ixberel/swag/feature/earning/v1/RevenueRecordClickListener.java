/*
 * Expands or collapses a revenue record row on click, keeping the adapter's shared
 * expandedPositions collection in step with the holder's own expanded flag.
 */
package com.ixberel.swag.feature.earning.v1;

import android.view.View;

import com.ixberel.swag.data.api.model.RevenueRecord;

final class RevenueRecordClickListener implements View.OnClickListener {

    private final RevenueRecordFragment.RevenueRecordAdapter adapter;
    private final RevenueRecordFragment.RevenueRecordAdapter.ViewHolder viewHolder;
    private final int position;
    private final RevenueRecord record;

    RevenueRecordClickListener(
        RevenueRecordFragment.RevenueRecordAdapter adapter,
        RevenueRecordFragment.RevenueRecordAdapter.ViewHolder viewHolder,
        int position,
        RevenueRecord record
    ) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
        this.record = record;
    }

    @Override
    public final void onClick(View view) {
        toggleDetails(adapter, viewHolder, position, record);
    }

    private static void toggleDetails(
        RevenueRecordFragment.RevenueRecordAdapter adapter,
        RevenueRecordFragment.RevenueRecordAdapter.ViewHolder
            viewHolder,
        int position,
        RevenueRecord record
    ) {
        // The holder flag alone picks the direction, and the collection is updated to match it;
        // boxing with Integer.valueOf selects remove(Object), so the position is matched as a
        // value and never used as an index.
        if (viewHolder.expanded) {
            adapter.expandedPositions.remove(Integer.valueOf(position));
            RevenueRecordFragment.RevenueRecordAdapter
                .hideDetails(viewHolder);
        } else {
            adapter.expandedPositions.add(Integer.valueOf(position));
            RevenueRecordFragment.RevenueRecordAdapter
                .showDetails(viewHolder, record);
        }

        // Flipped only after the collection and views change, so after each click the flag
        // describes the state just shown: true after showDetails, false after hideDetails.
        viewHolder.expanded = !viewHolder.expanded;
    }

}
