/*
 * RecyclerView adapter listing blocked users, each row with an avatar, username, shortened bio and
 * an unblock button. Rows are inflated from item_block_user, and ViewHolder binds its fields
 * through Butter Knife. Each bind attaches a new UnblockUserListener that holds this adapter and
 * the row's user. The public users list is shared with UnblockObserver, which removes an unblocked
 * user from it and refreshes the adapter, so the list passed in must allow removal.
 */
package com.ixberel.swag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.widget.AvatarView;

import java.util.List;

public final class BlockUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public so that UnblockObserver can remove entries from it directly; getItemCount and
     * onBindViewHolder read the same list.
     */
    public final List<User> users;
    final Context context;

    public BlockUserAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_block_user, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;

        final User user = this.users.get(position);
        viewHolder.mAvatarView.setUser(user);
        viewHolder.mTextUsername.setText(user.getUsername());
        // Runs of whitespace, including newlines, collapse to one space and the ends are trimmed,
        // so "  Hi\n\n there " becomes "Hi there".
        String bio = user.getBio().replaceAll("\\s+", " ").trim();
        // A 45-character bio is cut to its first 30 characters with no ellipsis; a bio of 30
        // characters or fewer is shown whole.
        String end = bio.length() > 30 ? bio.substring(0, 30) : bio;
        viewHolder.mTextContent.setText(end);

        // A new listener is set on every bind because holders are recycled, so the button must
        // point at the user now shown in this row.
        viewHolder.mButtonUnblock.setOnClickListener(new UnblockUserListener(this, user));
    }


    @Override
    public final int getItemCount() {
        return this.users.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_avatar)
        AvatarView mAvatarView;
        @BindView(R.id.image_user_vip)
        ImageView mImageUserVerified;
        @BindView(R.id.layout_avatar)
        RelativeLayout mLayoutAvatar;
        @BindView(R.id.button_unblock)
        Button mButtonUnblock;
        @BindView(R.id.text_username)
        TextView mTextUsername;
        @BindView(R.id.text_caption)
        TextView mTextContent;

        ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields below from the inflated row.
            ButterKnife.bind(this, view);
        }
    }
}
