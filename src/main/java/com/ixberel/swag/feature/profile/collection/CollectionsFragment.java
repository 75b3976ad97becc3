/*
 * Hosts the purchased-pack grid as the MVP view. onViewCreated subscribes the presenter, which
 * calls setupList, and packs then arrive one at a time through addPack. Loading starts from
 * setupList if the page is already visible, or from setUserVisibleHint once it becomes visible.
 * The adapter is created on the first pack and dropped along with the view.
 */
package com.ixberel.swag.feature.profile.collection;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.PurchasedMessagePack;
import com.ixberel.swag.feature.message.pack.view.FeaturedCollectionsActivity;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CollectionsFragment
        extends com.ixberel.swag.base.BaseFragment2
        implements CollectionsContract.CollectionsView {
    @BindView(R.id.list)
    SuperRecyclerView collectionsList;

    CollectionsAdapter adapter;
    CollectionsContract.CollectionsPresenter presenter;

    @Override
    public void setPresenter(CollectionsContract.CollectionsPresenter presenter) {
        this.presenter = presenter;
    }

    public static CollectionsFragment newInstance() {
        final CollectionsFragment fragment = new CollectionsFragment();

        final Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Has the same effect as setPresenter, and one of the two must run before onViewCreated or the
     * presenter is never subscribed.
     */
    public final void bindPresenter(CollectionsContract.CollectionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.presenter != null) {
            this.presenter.subscribe();
        }
    }

    @Override
    public final void setupList() {
        // presenter must already be set at this point, because loadPacks is called on it without a
        // null check.
        collectionsList.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // Loads right away only when the page is visible; otherwise loading waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            // The returned subscription joins the fragment's disposables so it can be disposed
            // with the others.
            getDisposables().add(presenter.loadPacks());
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Load when the page becomes visible, unless loading has already completed
        if ((getView() != null) && isVisibleToUser && !presenter.isLoaded()) {
            // getView() is null before the view exists and after it is destroyed, so a hint that
            // arrives then starts no load and setupList handles the first load.
            getDisposables().add(presenter.loadPacks());
        }
    }

    @Override
    public final void addPack(PurchasedMessagePack pack) {
        // The first pack creates and attaches the adapter and hides the progress indicator, and
        // later packs are only appended.
        if (adapter == null) {
            this.adapter = new CollectionsAdapter(
                    getContext(),
                    new PackClickListener(this)
            );
            collectionsList.setAdapter(adapter);
            collectionsList.getProgressView().setVisibility(View.INVISIBLE);
        }

        adapter.addItem(pack);
    }

    @Override
    public final List<PurchasedMessagePack> getPacks() {
        if (adapter == null) {
            // Before any pack arrives there is no adapter, so an empty list is returned, which
            // EmptyListAction treats as an empty collection.
            return new ArrayList<>();
        } else {
            return adapter.getItems();
        }
    }

    @Override
    public final void showEmptyView() {
        collectionsList.getProgressView().setVisibility(View.INVISIBLE);
        collectionsList.getEmptyView().setVisibility(View.VISIBLE);
    }

    @Override
    public final int getLayoutId() {
        return com.ixberel.swag.R.layout.fragment_collection;
    }

    @OnClick(R.id.text_promption)
    public void onTextPromptionClick() {
        this.presenter.onPromptionClick();
    }

    @Override
    public final void openFeaturedCollections() {
        FeaturedCollectionsActivity.start(getContext());
    }

    @Override
    public final void refresh() {
        // With no adapter there is nothing to clear, and the next addPack creates one.
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    @Override
    public final void onDestroyView() {
        // Pairs with the subscribe call made in onViewCreated.
        super.onDestroyView();

        if (this.presenter != null) {
            this.presenter.clearDisposables();
        }

        // Clearing the adapter means a recreated view builds a fresh adapter on its first pack
        // instead of reusing one tied to the destroyed list.
        this.adapter = null;
    }
}
