/*
 * Base for fragments showing a paged vertical list in a SuperRecyclerView bound to R.id.list. Its
 * public fields track loading, refreshing and the next page URL for subclasses.
 */
package com.ixberel.swag.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public abstract class ListFragment extends BaseFragment2 {
    @BindView(R.id.list)
    public SuperRecyclerView mList;

    public boolean isLoading = false;
    public boolean isRefreshing = false;

    public String nextPageUrl;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager is set once the view exists, before any adapter is used.
        setupLayoutManager(mList);
    }

    /**
     * Static, so other SuperRecyclerViews can get the same vertical linear layout.
     */
    protected static void setupLayoutManager(SuperRecyclerView list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(list.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
    }
}
