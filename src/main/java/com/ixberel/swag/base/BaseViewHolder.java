/*
 * Base RecyclerView holder that binds its annotated views from the item view on construction. It
 * forwards clicks on the whole item, as adapter positions, to the adapter's listener.
 */
package com.ixberel.swag.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private final Unbinder unbinder;

    @SuppressWarnings("WeakerAccess")
    public BaseViewHolder(View itemView) {
        super(itemView);
        unbinder = ButterKnife.bind(this, itemView);
    }

    @SuppressWarnings("unused")
    public void setOnItemClickListener(BaseAdapter.OnItemClickListener listener) {
        // Each call replaces the item view's previous click listener.
        itemView.setOnClickListener(new ViewHolderClickListener(this, listener));
    }
}
