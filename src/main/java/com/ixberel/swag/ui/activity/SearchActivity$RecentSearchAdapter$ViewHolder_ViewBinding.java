/*
 * Binds the three views of a recent-search row onto SearchActivity.RecentSearchAdapter.ViewHolder:
 * the constructor assigns the row layout, avatar and username fields from source using their
 * resource ids, and unbind sets all three back to null. The target reference is cleared first, so
 * a second unbind call throws IllegalStateException instead of clearing twice.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchActivity$RecentSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SearchActivity.RecentSearchAdapter.ViewHolder target;

    public SearchActivity$RecentSearchAdapter$ViewHolder_ViewBinding(SearchActivity.RecentSearchAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mLayoutUser = Utils.b(source, R.id.layout_recent_search_user, "field 'mLayoutUser'", ViewGroup.class);
        target.mImageAvatar = Utils.b(source, R.id.image_avatar, "field 'mImageAvatar'", RoundedImageView.class);
        target.mTextUsername = Utils.b(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    }

    @Override
    public final void unbind() {
        SearchActivity.RecentSearchAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutUser = null;
        target.mImageAvatar = null;
        target.mTextUsername = null;
    }
}
