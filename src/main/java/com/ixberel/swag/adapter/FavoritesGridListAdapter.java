/*
 * Feeds a RecyclerView grid of favorite messages from a list supplied by the caller. Each bound
 * item shows a photo or video marker and gets a click handler that opens the message viewer over
 * the whole list at the tapped position. Sizing and thumbnail loading wait until the item has been
 * laid out. The public favorites field is the same list object passed to the constructor, so
 * changes made through either reference are what getItemCount and onBindViewHolder see.
 */
package com.ixberel.swag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.FavoriteMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.utils.MessageNavigator;

import java.util.ArrayList;

public final class FavoritesGridListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    public ArrayList<FavoriteMessage> favorites;

    public FavoritesGridListAdapter(Context context, ArrayList<FavoriteMessage> favorites) {
        mContext = context;
        this.favorites = favorites;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_favorites, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Its three view fields are filled by FavoritesGridListAdapter$ViewHolder_ViewBinding from the
     * ids named in the annotations.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        ViewGroup mRootView;
        @BindView(R.id.image_favorite_thumbnail)
        ImageView mImageThumbnail;
        @BindView(R.id.image_favorite_media_type)
        ImageView mImageMediaType;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.a(this, itemView);
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final FavoriteMessage favorite = favorites.get(position);

        viewHolder.mImageMediaType.setBackground(favorite.isPhoto()
                ? mContext.getResources().getDrawable(R.drawable.ic_photo_fav)
                : mContext.getResources().getDrawable(R.drawable.ic_video_fav));

        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time instead of the captured position, so
                // the index stays right if items shift after this bind.
                MessageNavigator.showMessages(mContext, favorites, viewHolder.getAdapterPosition(),
                        Message.Source.FAVORITE);
            }
        });

        // Posting waits until the root has been laid out; before that getWidth returns 0 and the
        // cell height would become 0.
        viewHolder.mRootView.post(new Runnable() {
            @Override
            public void run() {
                // Gives a 9:16 portrait cell from the measured width, e.g. a 360 px wide cell
                // becomes 360 * 16 / 9 = 640 px tall, truncated by the int cast.
                viewHolder.mRootView.getLayoutParams().height = (int) (viewHolder.mRootView.getWidth() * 16d / 9);
                viewHolder.mRootView.requestLayout();
                viewHolder.mRootView.setVisibility(View.VISIBLE);

                // Loads the 256 by 256 thumbnail for the favorite's id from Message.getThumbnail,
                // showing R.color.grey_chat if the load fails.
                Glide.b(mContext)
                        .a(Message.getThumbnail(mContext, favorite.getId(), 256, 256))
                        .error(R.color.grey_chat)
                        .into(viewHolder.mImageThumbnail);
            }
        });
    }

    @Override
    public final int getItemCount() {
        return favorites.size();
    }

}
