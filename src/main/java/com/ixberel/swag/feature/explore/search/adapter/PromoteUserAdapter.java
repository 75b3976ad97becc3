/*
 * Feeds a RecyclerView from a list of PromoteUserData, picking each row's layout from its type and
 * binding either a localized header title or a user row. getItemViewType returns the enum ordinal,
 * onCreateViewHolder maps that number back to a holder class, and onBindViewHolder then branches
 * on the holder's class. The list is public and held by reference, so outside changes must be
 * followed by a matching notify call; addItem appends and announces only the last position.
 */
package com.ixberel.swag.feature.explore.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.lokalise.android.sdk.LokaliseResources;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.explore.search.model.PromoteUserData;
import com.ixberel.swag.feature.explore.search.viewholders.HeaderViewHolder;
import com.ixberel.swag.feature.explore.search.viewholders.ItemViewHolder;

import java.util.List;

/**
 * Adapter for the promoted users list: category headers followed by user rows.
 */
public final class PromoteUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    public List<PromoteUserData> items;

    public PromoteUserAdapter(final Context context, List<PromoteUserData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the header ordinal, including TYPE_ITEM, gets an ItemViewHolder.
        if (viewType == PromoteUserData.Type.TYPE_CATEGORIES_HEADER.ordinal()) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_promotelist_header, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user, parent, false));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final PromoteUserData item = items.get(i);
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) viewHolder;
            header.textTitle.setText(new LokaliseResources(header.context).getString(item.titleKey));
        } else {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            User user = item.user;

            holder.mAvatarView.setUser(user);
            holder.mTextUsername.setText(item.user.getUsername());
            // Collapse whitespace and cap the bio at 40 characters
            String bio = item.user.getBio().replaceAll("\\s+", " ").trim();
            // substring(0, 40) keeps characters 0 to 39, so a 55-character bio shows exactly 40
            // characters with no ellipsis; a shorter bio is shown whole.
            holder.mTextContent.setText(bio.length() > 40 ? bio.substring(0, 40) : bio);

            // The lambda captures this item's user, so recycling the holder and binding it again
            // replaces the listener with one for the new user.
            holder.mLayoutItem.setOnClickListener(v -> ItemViewHolder.openProfile(user, item, v));

            holder.mAvatarView.loadUser(user.getUserId());
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Assumes items is a growable list; for a list of 3, the new row lands at index 3 and only
     * position 3 is announced.
     */
    public final void addItem(PromoteUserData data) {
        items.add(data);
        notifyItemInserted(items.size() - 1);
    }
}
