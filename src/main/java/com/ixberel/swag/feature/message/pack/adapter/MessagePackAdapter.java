package com.ixberel.swag.feature.message.pack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;
import com.ixberel.swag.feature.message.pack.view.MessagePackItemView;

/**
 * This class adapts list of {@link MessagePacksItemData} to the {@link MessagePackItemView}
 */
public final class MessagePackAdapter extends BaseAdapter<MessagePacksItemData> {

    /**
     * Passed unchanged to every item view on bind.
     */
    private final String key;

    public MessagePackAdapter(Context context, String key) {
        super(context);
        this.key = key;
    }

    @Override
    protected final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(R.layout.view_featured_collections_message_pack_item,
                parent, false);
        return new MessagePackItemView(context, mainView);
    }

    /**
     * The cast holds because createItemViewHolder builds only MessagePackItemView holders. The
     * position indexes getItems().
     */
    @Override
    protected final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessagePackItemView view = (MessagePackItemView) holder;
        view.setPackData(key, getItems().get(position));
    }

    /**
     * A pack already listed (same message id) is replaced in place; a new one is appended.
     */
    public final void updateItem(MessagePacksItemData data) {
        int index = indexOfItem(data);
        if (index < 0) {
            addItem(data);
        } else {
            getItems().set(index, data);
            notifyItemChanged(index);
        }
    }

    /**
     * Redraws every row, so each shows its pack's current state.
     */
    public final void refreshItems() {
        notifyDataSetChanged();
    }

}
