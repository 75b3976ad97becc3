/*
 * Binds favorites to grid cells inflated from item_favorites. Each cell gets a photo or video
 * badge. Once the cell is laid out it gets a height of 16/9 of its width and a thumbnail loaded
 * with Glide over a grey placeholder.
 */
package com.ixberel.swag.feature.profile.favorite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.FavoriteMessage;
import com.ixberel.swag.data.api.model.Message;

public final class FavoritesRecyclerViewAdapter extends BaseAdapter<FavoriteMessage> {

    public FavoritesRecyclerViewAdapter(Context context, BaseAdapter.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_favorites, parent, false));
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // items comes from BaseAdapter and is indexed by adapter position.
        FavoriteMessage favoriteMessage = items.get(position);
        viewHolder.mImageMediaType.setBackground(favoriteMessage.isPhoto() ?
                context.getResources().getDrawable(R.drawable.ic_photo_fav) :
                context.getResources().getDrawable(R.drawable.ic_video_fav));
        // Posted to run after the current layout pass, so getWidth reflects the cell's column
        // width; for example, 180 px wide gives (int)(180*16/9) = 320 px tall.
        viewHolder.mRootView.post(() -> {
            viewHolder.mRootView.getLayoutParams().height = (int) ((double) viewHolder.mRootView.getWidth() * 16 / 9);
            viewHolder.mRootView.requestLayout();
            // The cell is made visible only after its height is set.
            viewHolder.mRootView.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(Message.getThumbnail(context, favoriteMessage.getId(), 256, 256))
                    .placeholder(R.color.grey_chat)
                    .into(viewHolder.mImageThumbnail);
        });
    }

    /**
     * Its fields are set and cleared by FavoritesRecyclerViewAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends BaseViewHolder<FavoriteMessage> {

        @BindView(R.id.root)
        ViewGroup mRootView;
        @BindView(R.id.image_favorite_thumbnail)
        ImageView mImageThumbnail;
        @BindView(R.id.image_favorite_media_type)
        ImageView mImageMediaType;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
