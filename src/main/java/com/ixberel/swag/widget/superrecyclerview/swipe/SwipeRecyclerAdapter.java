package com.ixberel.swag.widget.superrecyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.swipe.BaseSwipeAdapter;

/**
 * Adapter whose rows hold a SwipeLayout with the id recycler_view_swipe; the library keeps track
 * of which rows are open. Subclasses bind their rows in bindItem.
 */
@SuppressWarnings("rawtypes")
public abstract class SwipeRecyclerAdapter extends BaseSwipeAdapter {

    public static class SwipeViewHolder extends BaseSwipeAdapter.BaseSwipeableViewHolder {
        public SwipeViewHolder(View view) {
            super(view);
            swipeLayout = view.findViewById(R.id.recycler_view_swipe);
        }
    }

    public abstract void bindItem(SwipeViewHolder viewHolder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SwipeViewHolder viewHolder = (SwipeViewHolder) holder;
        // Lets the library remember open rows before the row is bound; rows without a swipe
        // layout are only bound.
        if (viewHolder.swipeLayout != null) super.onBindViewHolder(viewHolder, position);
        bindItem(viewHolder, position);
    }
}
