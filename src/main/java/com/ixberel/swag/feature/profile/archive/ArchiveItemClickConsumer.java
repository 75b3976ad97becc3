/*
 * Turns each debounced click emission from an archive cell into an item-click callback with the
 * holder's current adapter position; the emitted value itself is ignored.
 */
package com.ixberel.swag.feature.profile.archive;

import com.ixberel.swag.base.BaseAdapter;

import io.reactivex.functions.Consumer;

final class ArchiveItemClickConsumer implements Consumer {
    private final BaseAdapter.OnItemClickListener callback;
    private final ArchiveViewHolder holder;

    ArchiveItemClickConsumer(ArchiveViewHolder archiveViewHolder, BaseAdapter.OnItemClickListener onItemClickListener) {
        this.holder = archiveViewHolder;
        this.callback = onItemClickListener;
    }

    @Override
    public final void accept(Object ignored) {
        this.callback.onItemClick(this.holder.getAdapterPosition());
    }
}
