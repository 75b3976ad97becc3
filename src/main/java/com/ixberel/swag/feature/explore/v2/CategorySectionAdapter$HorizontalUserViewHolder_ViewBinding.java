/*
 * Looks up the section title text and the horizontal user list inside a row's view and stores them
 * in the row holder. Unbind later nulls both fields and the stored target, so the two calls must
 * happen in that order and only once each.
 */
package com.ixberel.swag.feature.explore.v2;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class CategorySectionAdapter$HorizontalUserViewHolder_ViewBinding implements Unbinder {
    private CategorySectionAdapter.HorizontalUserViewHolder target;

    public CategorySectionAdapter$HorizontalUserViewHolder_ViewBinding(CategorySectionAdapter.HorizontalUserViewHolder target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type.
        target.mTextBadgeTitle = Utils.findRequiredViewAsType(source, R.id.text_badge_title, "field 'mTextBadgeTitle'", TextView.class);
        target.mListUsers = Utils.findRequiredViewAsType(source, R.id.list_users, "field 'mListUsers'", SuperRecyclerView.class);
    }

    @Override
    public final void unbind() {
        CategorySectionAdapter.HorizontalUserViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTextBadgeTitle = null;
            target.mListUsers = null;
        }
    }
}
