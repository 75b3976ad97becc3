/*
 * Adapts one category's gifts to RecyclerView rows. Each row is inflated from the gift item layout
 * and filled with the gift's name, its price as text, and its image loaded with Glide.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.Gift;

public final class GiftAdapter extends BaseAdapter<Gift> {
    public GiftAdapter(BaseAdapter.OnItemClickListener listener) {
        super(null, listener);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new GiftItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftItemViewHolder itemHolder = (GiftItemViewHolder) holder;
        Gift item = (Gift) getItems().get(position);
        itemHolder.mGiftName.setText(item.getName());
        // The string concatenation turns the numeric price into text. Without it, setText would
        // take an int as a resource id.
        itemHolder.mGiftPrice.setText(item.getPrice() + "");
        // Glide is given the application context, so the load is not bound to the lifecycle of the
        // row's own context.
        Glide.with(itemHolder.mGiftImageView.getContext().getApplicationContext()).load(item.getImagePath()).fitCenter().into(itemHolder.mGiftImageView);
    }
}
