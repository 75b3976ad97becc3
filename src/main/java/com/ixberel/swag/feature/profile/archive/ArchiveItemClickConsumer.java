package com.ixberel.swag.feature.profile.archive;

import com.ixberel.swag.base.BaseAdapter2;

import io.reactivex.functions.Consumer;

/**
 * Forwards a debounced click to the listener with the holder's adapter position at delivery time,
 * not at the moment of the tap.
 */
final class ArchiveItemClickConsumer implements Consumer {
    private final BaseAdapter2.OnItemClickListener callback;
    private final ArchiveViewHolder holder;

    ArchiveItemClickConsumer(ArchiveViewHolder archiveViewHolder, BaseAdapter2.OnItemClickListener onItemClickListener) {
        this.holder = archiveViewHolder;
        this.callback = onItemClickListener;
    }

    @Override
    public final void accept(Object ignored) {
        this.callback.onItemClick(this.holder.getAdapterPosition());
    }
}
