/*
 * Shows users in a RecyclerView, with an avatar, a username and a shortened bio in each row, and
 * opens that user's profile on tap. Every position reports the item_user layout id as its view
 * type, and createItemViewHolder inflates that id directly, so the view type and the layout are
 * the same number. Each bind attaches a new click listener tied to the row's current user.
 */
package com.ixberel.swag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.widget.AvatarView;

import java.util.List;

public class UserListAdapter
        extends BaseAdapter<User> {

    public UserListAdapter(Context context,
                           List<User> items) {
        super(context);

        appendItems(items);
    }

    @Override
    protected final BaseViewHolder createItemViewHolder(ViewGroup parent,
                                                        int viewType) {
        // viewType is a layout resource id here, taken from getItemViewType. attachToRoot is false
        // because the RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType,
                parent,
                false));
    }

    @Override
    protected final void bindItemViewHolder(RecyclerView.ViewHolder holder,
                                            int position) {
        ViewHolder h = (ViewHolder) holder;
        User user = items.get(position);

        // A fresh listener on every bind keeps a recycled row from opening the profile of the user
        // it showed before.
        h.mLayoutItem.setOnClickListener(new UserClickListener(user));
        h.mAvatarView.setUser(user);
        h.mAvatarView.loadUser(user.getUserId());
        h.mTextUsername.setText(user.getUsername());
        // Collapse whitespace and cap the preview at 40 characters.
        String bio = user.getBio().replaceAll("\\s+", " ").trim();
        h.mTextContent.setText((bio.length() > 40) ? bio.substring(0,
                40) : bio);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_user;
    }

    /**
     * {@link ViewHolder} for {@link User}.
     */
    public class ViewHolder
            extends BaseViewHolder<User> {

        @BindView(R.id.layout_item)
        public ViewGroup mLayoutItem;

        @BindView(R.id.view_avatar)
        AvatarView mAvatarView;

        @BindView(R.id.text_username)
        public TextView mTextUsername;

        @BindView(R.id.text_caption)
        public TextView mTextContent;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,
                    itemView);
        }
    }

    private final class UserClickListener
            implements View.OnClickListener {
        private final User user;

        public UserClickListener(User user) {
            this.user = user;
        }

        @Override
        public final void onClick(View view) {
            IntentNavigator.openProfileById(context,
                    user.getUserId(),
                    "other");
        }
    }
}
