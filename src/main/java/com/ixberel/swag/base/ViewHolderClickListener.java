package com.ixberel.swag.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports the clicked holder's adapter position to the item listener.
 */
final class ViewHolderClickListener implements View.OnClickListener {

    private final BaseViewHolder holder;
    private final BaseAdapter.OnItemClickListener listener;

    ViewHolderClickListener(BaseViewHolder holder, BaseAdapter.OnItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so moves after binding are reflected. A click while
        // an update is pending (RecyclerView.NO_POSITION) is ignored.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemClick(position);
        }
    }
}
