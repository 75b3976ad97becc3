/*
 * Forwards each emitted click to the item click listener as the holder's current adapter position,
 * which is read when the click arrives rather than when the subscription was made.
 */
package com.ixberel.swag.feature.profile.collection;

import com.ixberel.swag.base.BaseAdapter;

final class ClickPositionConsumer
        implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object ignored) {
        this.listener.onItemClick(this.holder.getAdapterPosition());
    }

    ClickPositionConsumer(CollectionsAdapter.CollectionsItemViewHolder holder, BaseAdapter.OnItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    private final CollectionsAdapter.CollectionsItemViewHolder holder;
    private final BaseAdapter.OnItemClickListener listener;
}
