/*
 * Shows one shop category's packs as a scrolling list, with data and paging from a
 * MessagePackContract.Presenter. The presenter is set from outside and subscribed once the view
 * exists. showLoading sets up the list, starts polling for the category and installs the scroll
 * listener that loads more. The loading flag, set by reloadPacks and cleared by hideLoading, keeps
 * that listener from requesting more packs during a load. Payment events refresh item states or
 * reload pack details.
 */
package com.ixberel.swag.feature.message.pack.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.eventbus.FlagEvent;
import com.ixberel.swag.eventbus.RefreshFeedEvent;
import com.ixberel.swag.eventbus.RemoteMessageEvent;
import com.ixberel.swag.feature.message.pack.adapter.MessagePackAdapter;
import com.ixberel.swag.feature.message.pack.MessagePackContract;
import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MessagePacksFragment extends BaseFragment2 implements MessagePackContract.View {

    private final int prefetchCount = 3;
    /**
     * Public so ScrollListener can call loadPacks. It stays null until setPresenter is called.
     */
    public MessagePackContract.Presenter presenter;
    @BindView(R.id.message_pack_list)
    SuperRecyclerView mMessagePackList;
    private MessagePackAdapter adapter;
    /**
     * Category this list shows; passed to polling and to each new adapter.
     */
    public String categoryName;
    /**
     * loading is true between reloadPacks and hideLoading. ScrollListener rewrites loadingMore on
     * every scroll.
     */
    boolean loading;
    boolean loadingMore;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_featured_collections_message_packs;
    }

    @Override
    public void setPresenter(MessagePackContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override 
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.subscribe();
        }
    }

    @Override
    public void reloadPacks() {
        this.loading = true;
        // Guarded because the list view may not be bound yet.
        if (mMessagePackList != null) {
            mMessagePackList.showProgress();
        }
    }

    @Override
    public void hideLoading() {
        this.loading = false;
        if (mMessagePackList != null) {
            mMessagePackList.hideProgress();
        }
    }

    @Override
    public MessagePackAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void showPackSelected(MessagePacksItemData packData) {
        adapter.updateItem(packData);
    }

    @Override
    public void showEmptyState() {
        // Replaces any existing adapter with a new, empty one for the category.
        adapter = new MessagePackAdapter(getContext(), categoryName);
        mMessagePackList.setAdapter(adapter);
    }

    @Subscribe
    public void onPaymentWidgetDismiss(FlagEvent event) {
        if (event.enabled) {
            presenter.refreshItemStates();
        }
    }

    @Subscribe
    public void onStripePurchaseSentSignalReceived(RefreshFeedEvent event) {
        presenter.refreshItemStates();
    }

    @Subscribe
    public void onStripePurchaseCompleted(RemoteMessageEvent event) {
        // The reload's disposable is added to the fragment's disposables.
        getDisposables().add(presenter.loadPackDetails());
    }

    @Override
    public void showLoading() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mMessagePackList.setLayoutManager(layoutManager);
        // The polling disposable goes into the fragment's disposables. The scroll listener is
        // installed afterward and measures the same layout manager.
        getDisposables().add(presenter.startPolling(categoryName));
        mMessagePackList.setOnScrollListener(new ScrollListener(this, layoutManager));
    }

    @Override
    public void showContent() {
        if (adapter != null) {
            adapter.refreshItems();
        }
    }

    @Override
    public List<MessagePacksItemData> getPacks() {
        // Before an adapter exists, callers get an empty list rather than null.
        if (adapter == null) {
            return new ArrayList<>();
        }
        return adapter.getItems();
    }
}
