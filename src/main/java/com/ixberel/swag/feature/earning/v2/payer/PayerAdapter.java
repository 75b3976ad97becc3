/*
 * Renders the list of TopPayer rows. createItemViewHolder inflates item_payer into a ViewHolder
 * whose fields ButterKnife fills. bindItemViewHolder fills a row from items at that position and
 * makes a tap anywhere on the row start a chat with that payer. PayerListFragment creates this
 * adapter and gives it each result list.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.stats.TopPayer;
import com.ixberel.swag.feature.chatroom.StartChatWithUserListener;
import com.ixberel.swag.widget.AvatarView;

import java.text.NumberFormat;

public final class PayerAdapter extends BaseAdapter<TopPayer> {

    public PayerAdapter(Context context) {
        super(context);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PayerAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payer, parent, false));
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TopPayer topPayer = items.get(position);
        // Rank comes from list position, not from the data: position 0 becomes rank 1 and position
        // 4 rank 5, and setRank writes it onto the TopPayer itself.
        topPayer.setRank(position + 1);
        viewHolder.mTextPayerRank.setText(String.valueOf(topPayer.getRank()));
        viewHolder.mAvatarView.setUserId(topPayer.getUserId());
        // Uses the default locale's number format, so 12345 shows with that locale's grouping,
        // e.g. 12,345.
        viewHolder.mTextPoints.setText(NumberFormat.getInstance().format(topPayer.totalPointPayed()));
        viewHolder.mTextUsername.setText(topPayer.getUsername());
        // The listener is on rootView, so the whole row starts the chat; mButtonChat is used here
        // only for its Context.
        viewHolder.rootView.setOnClickListener(new StartChatWithUserListener(viewHolder.mButtonChat.getContext(), topPayer.getUserId(), "chat"));
    }

    class ViewHolder extends BaseViewHolder<TopPayer> {

        /**
         * Kept so bindItemViewHolder can put the click listener on the whole row.
         */
        View rootView;

        @BindView(R.id.text_payer_rank)
        TextView mTextPayerRank;

        @BindView(R.id.view_avatar)
        AvatarView mAvatarView;

        @BindView(R.id.text_username)
        TextView mTextUsername;

        @BindView(R.id.text_points)
        TextView mTextPoints;

        @BindView(R.id.button_chat)
        ImageView mButtonChat;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Binding in the constructor fills the fields before any bindItemViewHolder call.
            ButterKnife.bind(this, itemView);
        }

    }
}
