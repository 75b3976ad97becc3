/*
 * Holds the title TextView of a promoted-list header row, bound by ButterKnife, and keeps the row
 * view's Context so the adapter can resolve localized strings with it.
 */
package com.ixberel.swag.feature.explore.search.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;

/**
 * Promote header view holder
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final Context context;

    @BindView(R.id.textTitle)
    public TextView textTitle;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }
}
