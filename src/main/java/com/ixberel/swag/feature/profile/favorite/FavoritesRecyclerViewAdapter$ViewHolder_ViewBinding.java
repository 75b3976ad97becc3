/*
 * Fills a ViewHolder's three view fields by resource id when constructed, and
 * Utils.findRequiredViewAsType fails if a view is missing or has another type. unbind clears those
 * fields again and drops the target reference, so a second unbind throws IllegalStateException
 * instead of clearing twice.
 */
package com.ixberel.swag.feature.profile.favorite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class FavoritesRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FavoritesRecyclerViewAdapter.ViewHolder target;

    public FavoritesRecyclerViewAdapter$ViewHolder_ViewBinding(FavoritesRecyclerViewAdapter.ViewHolder target, View source) {
        this.target = target;
        // The quoted text names the field in the error raised when the view is missing.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", ViewGroup.class);
        target.mImageThumbnail = Utils.findRequiredViewAsType(source, R.id.image_favorite_thumbnail, "field 'mImageThumbnail'", ImageView.class);
        target.mImageMediaType = Utils.findRequiredViewAsType(source, R.id.image_favorite_media_type, "field 'mImageMediaType'", ImageView.class);
    }

    @Override
    public final void unbind() {
        FavoritesRecyclerViewAdapter.ViewHolder holder = this.target;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            holder.mRootView = null;
            holder.mImageThumbnail = null;
            holder.mImageMediaType = null;
        }
    }
}
