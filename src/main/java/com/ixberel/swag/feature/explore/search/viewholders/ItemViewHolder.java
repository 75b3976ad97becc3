/*
 * Holds the four views of a promoted user row, looked up by ButterKnife when the holder is
 * constructed, and opens a user's profile on click. The adapter fills these views directly and
 * wires openProfile as the row's click action, passing the row's titleKey along with the user id.
 */
package com.ixberel.swag.feature.explore.search.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.explore.search.model.PromoteUserData;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.widget.AvatarView;

/**
 * View holder for a promoted user row.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_item)
    public ViewGroup mLayoutItem;
    @BindView(R.id.view_avatar)
    public AvatarView mAvatarView;
    @BindView(R.id.text_username)
    public TextView mTextUsername;
    @BindView(R.id.text_caption)
    public TextView mTextContent;

    public ItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Navigation uses the clicked view's Context; user and data must be non-null, since both are
     * dereferenced.
     */
    public static final void openProfile(final User user, final PromoteUserData data, final View v) {
        IntentNavigator.openProfileById(v.getContext(), user.getUserId(), data.titleKey);
    }
}
