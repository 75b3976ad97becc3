/*
 * Shows daily message counts as a table: position 0 is a header row of column titles and each
 * later position shows one PostCount with its date and free, paid and chat message counts.
 * getItemViewType marks the header with type 0, createItemViewHolder stores that as isHeader, and
 * bindItemViewHolder picks header or data texts from it. New items arrive through appendItems,
 * which refreshes the whole list.
 */
package com.ixberel.swag.feature.earning.v2.post;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.stats.PostCount;
import com.ixberel.swag.utils.DateFormatUtil;

import java.util.List;

public final class PostCountAdapter extends BaseAdapter<PostCount> {
    /**
     * One holder class serves both rows; isHeader is fixed at creation, and since RecyclerView
     * reuses holders only within a view type, a header holder never binds an item.
     */
    static class ViewHolder extends BaseViewHolder<PostCount> {
        boolean isHeader;
        @BindView(R.id.text_chat_message)
        TextView mTextChatMessage;
        @BindView(R.id.text_date)
        TextView mTextDate;
        @BindView(R.id.text_free_message)
        TextView mTextFreeMessage;
        @BindView(R.id.text_paid_message)
        TextView mTextPaidMessage;

        ViewHolder(View itemView, boolean isHeader) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.isHeader = isHeader;
        }
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_count, parent, false);
        // View type 0 occurs only at position 0, so only that holder becomes a header.
        return new ViewHolder(view, viewType == 0);
    }

    @Override
    public final void bindItemViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        if (itemHolder.isHeader) {
            itemHolder.mTextDate.setText(R.string.daily_count_date);
            itemHolder.mTextFreeMessage.setText(R.string.daily_count_free);
            itemHolder.mTextPaidMessage.setText(R.string.daily_count_nonfree);
            itemHolder.mTextChatMessage.setText(R.string.daily_count_chat);
        } else {
            // Row n shows item n - 1, below the header. The timestamp is in seconds. 1000L forces
            // long math, so 86400 becomes 86400000 ms without int overflow.
            PostCount item = this.items.get(position - 1);
            itemHolder.mTextDate.setText(DateFormatUtil.RelativeTimeFormatter.formatDate(item.getTimestamp() * 1000L, "MM/dd"));
            itemHolder.mTextFreeMessage.setText(String.valueOf(item.getMessageCount().broadcastFree()));
            itemHolder.mTextPaidMessage.setText(String.valueOf(item.getMessageCount().broadcastNonFree()));
            itemHolder.mTextChatMessage.setText(String.valueOf(item.getMessageCount().chat()));
        }
    }

    /** The header and one row per item; no header while there are no items. */
    @Override
    public final int getItemCount() {
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public final void appendItems(List<PostCount> items) {
        // Adds to the end and redraws every row, which also makes the header appear once the first
        // items arrive.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public PostCountAdapter() {
        super(null);
    }
}
