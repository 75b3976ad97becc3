/*
 * Builds one pager page per gift category, each page a three-column grid of gifts. Each grid uses
 * a GiftAdapter that is created once per category and reused whenever that page is rebuilt. Other
 * code fills the categories list and calls refreshPages so the pager redraws. Each page's scroll
 * listener calls the presenter's selectCategory for its own category when the user nears the end
 * of the grid. Item clicks go to the listener passed in as the second constructor argument.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.data.api.model.GiftCategory;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GiftPagerAdapter extends PagerAdapter {

    List<GiftCategory> categories = new ArrayList<>();
    /**
     * Keyed by category and never emptied here, so an adapter outlives the page views that show
     * it.
     */
    Map<GiftCategory, GiftAdapter> pageAdapters = new HashMap<>();
    GiftKeyboardContract.GiftKeyboardPresenter presenter;
    BaseAdapter.OnItemClickListener repository;
    /**
     * Held weakly and taken from the first container as the application context. It is reused to
     * inflate every later page and to build its grid layout manager.
     */
    private WeakReference<Context> appContext;

    public GiftPagerAdapter(GiftKeyboardContract.GiftKeyboardPresenter giftKeyboardPresenter,
                            BaseAdapter.OnItemClickListener giftRepository) {
        presenter = giftKeyboardPresenter;
        repository = giftRepository;
    }

    /**
     * Redraws the pages after the category list changed.
     */
    final void refreshPages() {
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return this.categories == null ? 0 : this.categories.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        GiftCategory category = this.categories.get(position);
        if (this.appContext == null) {
            this.appContext = new WeakReference<>(container.getContext().getApplicationContext());
        }

        // destroyItem only removes the view, so coming back to a category binds the same adapter
        // instance again.
        if (this.pageAdapters.get(category) == null) {
            this.pageAdapters.put(category, new GiftAdapter(this.repository));
        }

        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this.appContext.get())
                .inflate(R.layout.item_gift_list_recycler, container, false);
        // The view is inflated unattached and then added by hand, so the page root itself is what
        // gets returned and later compared in isViewFromObject.
        container.addView(rootView);
        SuperRecyclerView recyclerView = (SuperRecyclerView) rootView.findViewById(R.id.gift_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this.appContext.get(), 3));
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(this.pageAdapters.get(category));
        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Item count at which the last request was made. The start value of -1 lets the first
            // qualifying scroll fire, and each page gets its own listener and its own counter.
            private int requestedAtCount = -1;

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // Ask for more gifts once the end of the list is within six items while scrolling down.
                boolean shouldLoadMore;
                if (itemCount > 0) {
                    // With 30 items and the last visible position at 24, 24 + 6 = 30 is not above
                    // 30, so nothing loads. At position 25, 31 > 30 fires a request. A negative dy
                    // (scrolling up) never fires one.
                    shouldLoadMore = lastVisiblePosition + 6 > itemCount && dy >= 0;
                } else {
                    shouldLoadMore = false;
                }

                if (shouldLoadMore && itemCount != requestedAtCount) {
                    // One request per item count, so further scroll events wait until the next
                    // page has arrived.
                    requestedAtCount = itemCount;
                    GiftPagerAdapter.this.presenter.selectCategory(category);
                }
            }
        });
        return rootView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed in is the root view returned by instantiateItem, so removing it undoes
        // the addView done there.
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Plain identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
