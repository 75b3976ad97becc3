/*
 * Binds archive entries to grid cells inflated from item_message_pack. Each cell shows a cover
 * mask, the archive user's avatar loaded by Glide, the username and the message total; the items
 * and the click listener are held by the base adapter.
 */
package com.ixberel.swag.feature.profile.archive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.Archive;
import com.ixberel.swag.data.api.model.User;

public final class ArchiveAdapter extends BaseAdapter<Archive> {
    public ArchiveAdapter(Context context, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ArchiveViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_message_pack, parent, false));
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ArchiveViewHolder holder = (ArchiveViewHolder) viewHolder;
        Archive archive = this.items.get(position);
        // The mask cycles through the holder's four drawables by position, so position 5 takes
        // index 5 % 4 = 1, the second cover.
        holder.mImageCoverMask.setImageResource(holder.coverResIds[position % holder.coverResIds.length]);
        String userId = archive.getUser().getId();
        // The avatar URL comes from User.getAvatar on the user's id, and Glide loads it into the
        // cover image.
        Glide.with(holder.itemView.getContext()).load(User.getAvatar(userId)).into(holder.mImageCover);
        holder.mTextUsername.setText(archive.getUser().getUsername());
        holder.mTextMessageCount.setText(String.valueOf(archive.getTotal()));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
