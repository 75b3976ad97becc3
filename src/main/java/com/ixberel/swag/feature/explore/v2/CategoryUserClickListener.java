/*
 * Click handler that passes the section adapter's whole user list, the category name and the
 * clicked user to the adapter's listener, so onUserSelected receives the full list and not just
 * one user.
 */
package com.ixberel.swag.feature.explore.v2;

import android.view.View;

import com.ixberel.swag.data.api.model.User;

final class CategoryUserClickListener implements View.OnClickListener {
    private final CategorySectionAdapter adapter;
    private final String category;
    private final User user;

    CategoryUserClickListener(CategorySectionAdapter adapter, String category, User user) {
        this.adapter = adapter;
        this.category = category;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onUserSelected(adapter.users, category, user);
    }
}
