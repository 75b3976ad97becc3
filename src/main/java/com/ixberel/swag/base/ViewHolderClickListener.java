package com.ixberel.swag.base;

import android.view.View;

/**
 * Reports the clicked holder's adapter position to the item listener.
 */
final class ViewHolderClickListener implements View.OnClickListener {

    private final BaseViewHolder holder;
    private final BaseAdapter2.OnItemClickListener listener;

    ViewHolderClickListener(BaseViewHolder holder, BaseAdapter2.OnItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so moves after binding are reflected. It can be
        // RecyclerView.NO_POSITION while an update is pending.
        listener.onItemClick(holder.getAdapterPosition());
    }
}
