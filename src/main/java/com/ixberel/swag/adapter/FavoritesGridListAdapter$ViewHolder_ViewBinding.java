/*
 * Connects a FavoritesGridListAdapter.ViewHolder to the views of one favorites grid item: the
 * constructor fills the holder's root, thumbnail and media-type fields from the source view by
 * resource id, each with a field description, and unbind later drops them again.
 */
package com.ixberel.swag.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class FavoritesGridListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FavoritesGridListAdapter.ViewHolder target;

    public FavoritesGridListAdapter$ViewHolder_ViewBinding(final FavoritesGridListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mRootView = Utils.b(source, R.id.root, "field 'mRootView'", ViewGroup.class);
        target.mImageThumbnail = Utils.b(source, R.id.image_favorite_thumbnail, "field 'mImageThumbnail'", ImageView.class);
        target.mImageMediaType = Utils.b(source, R.id.image_favorite_media_type, "field 'mImageMediaType'", ImageView.class);
    }

    @Override
    public final void unbind() {
        FavoritesGridListAdapter.ViewHolder target = this.target;
        // The target reference doubles as the bound flag, so a second unbind call finds null and
        // throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mImageThumbnail = null;
        target.mImageMediaType = null;
    }
}
