package com.ixberel.swag.widget.superrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.malinskiy.superrecyclerview.OnMoreListener;

/**
 * The library's list with progress, empty view and pull to refresh, plus a load-more listener
 * that needs no positions and direct access to the layout manager and the empty view.
 */
public class SuperRecyclerView extends com.malinskiy.superrecyclerview.SuperRecyclerView {
    private OnLoadMoreListener onLoadMoreListener;

    public SuperRecyclerView(Context context) {
        super(context);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    /**
     * A null listener stops loading more.
     */
    public void setOnLoadMoreListener(final OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        if (listener == null) {
            removeMoreListener();
        } else {
            setOnMoreListener(new OnMoreListener() {
                @Override
                public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                    listener.onLoadMore();
                }
            });
        }
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return getRecyclerView().getLayoutManager();
    }

    public void showEmptyView() {
        if (getEmptyView() != null) getEmptyView().setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        if (getEmptyView() != null) getEmptyView().setVisibility(View.GONE);
    }
}
