/*
 * Fills a HorizontalUserViewHolder's badge title TextView and user list SuperRecyclerView from the
 * source view, and nulls both in unbind. The binding keeps the holder only until unbind, and
 * clears it there first. As a result, any later unbind call throws IllegalStateException and
 * leaves the holder untouched.
 */
package com.ixberel.swag.ui.explore;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class CategorySectionAdapter$HorizontalUserViewHolder_ViewBinding implements Unbinder {
    private CategorySectionAdapter.HorizontalUserViewHolder target;

    public CategorySectionAdapter$HorizontalUserViewHolder_ViewBinding(CategorySectionAdapter.HorizontalUserViewHolder target, View source) {
        this.target = target;

        target.mTextBadgeTitle = Utils.b(source, R.id.text_badge_title, "field 'mTextBadgeTitle'", TextView.class);
        target.mListUsers = Utils.b(source, R.id.list_users, "field 'mListUsers'", SuperRecyclerView.class);
    }

    @Override
    public void unbind() {
        CategorySectionAdapter.HorizontalUserViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextBadgeTitle = null;
        target.mListUsers = null;
    }
}
