/*
 * Shows a mixed list of StatsModel rows: each CpRevenueItem becomes a row with a badge image, a
 * count and a points subtotal, and any other item is treated as the CpRevenueTotal row.
 * getItemViewType returns the layout resource id itself. createItemViewHolder inflates that id and
 * picks the holder from it, and bindItemViewHolder casts the item to match the holder. Numbers use
 * the default locale's NumberFormat, so 12345 shows as 12,345 in an English locale.
 */
package com.ixberel.swag.feature.earning.v2.revenue.table;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.Badge;
import com.ixberel.swag.data.api.model.stats.CpRevenueItem;
import com.ixberel.swag.data.api.model.stats.CpRevenueTotal;
import com.ixberel.swag.data.api.model.stats.StatsModel;

import java.text.NumberFormat;

public final class CpRevenueTableAdapter extends BaseAdapter<StatsModel> {

    public CpRevenueTableAdapter(Context context) {
        super(context);

    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout id, so it can be inflated directly; passing false leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Any view type other than the item layout yields a total holder.
        if (viewType == R.layout.item_cp_revenue)
            return new ItemViewHolder(view);
        else
            return new TotalViewHolder(view);

    }


    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            CpRevenueItem revenueItem = (CpRevenueItem) getItem(position);
            // Glide loads the badge for the item's type and shows the placeholder until it is
            // ready.
            Glide.with(holder.mImageRevenueCategory.getContext())
                    .load(Badge.getStatsBadge(revenueItem.getType()))
                    .placeholder(R.drawable.ic_count_placeholder)
                    .into(holder.mImageRevenueCategory);
            holder.mTextRevenueCount.setText(NumberFormat.getInstance().format(revenueItem.count()));
            holder.mTextRevenuePointsSubtotal.setText(NumberFormat.getInstance().format(revenueItem.total()));
        } else {
            // This cast works because getItemViewType gives the total layout only to rows that are
            // not CpRevenueItem, so this row is expected to be a CpRevenueTotal.
            TotalViewHolder totalViewHolder = ((TotalViewHolder) viewHolder);
            CpRevenueTotal revenueTotal = (CpRevenueTotal) getItem(position);
            totalViewHolder.mTextRevenuePointsTotal.setText(NumberFormat.getInstance().format(revenueTotal.getTotal()));
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (getItem(position) instanceof CpRevenueItem)
            return R.layout.item_cp_revenue;
        else
            return R.layout.item_cp_revenue_total;
    }

    class ItemViewHolder extends BaseViewHolder<CpRevenueItem> {
        @BindView(R.id.image_revenue_category)
        ImageView mImageRevenueCategory;

        @BindView(R.id.text_revenue_count)
        TextView mTextRevenueCount;

        @BindView(R.id.text_revenue_points_subtotal)
        TextView mTextRevenuePointsSubtotal;

        ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the row view.
            ButterKnife.bind(this, itemView);
        }
    }

    class TotalViewHolder extends BaseViewHolder<CpRevenueTotal> {

        @BindView(R.id.text_revenue_points_total)
        TextView mTextRevenuePointsTotal;

        TotalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
