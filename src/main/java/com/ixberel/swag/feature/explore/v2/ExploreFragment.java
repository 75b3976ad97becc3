package com.ixberel.swag.feature.explore.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.ListFragment;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.explore.search.SearchActivity;
import com.ixberel.swag.feature.forum.widget.ForumEntryPointView;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * The explore tab: one section per remote-config category (banners, or a row of that category's
 * users), then the discover list three users a row, paged by the next link as the list scrolls to
 * its end.
 */
public class ExploreFragment extends ListFragment implements ExploreContract.ExploreView {
    @BindView(R.id.button_search)
    Button mButtonSearch;
    @BindView(R.id.forum_entry_point)
    ForumEntryPointView mButtonForumEntryPoint;

    ExplorePresenterImpl presenter;
    /** Set while the last row is laid out; read with isLoading and nextPageUrl to fetch the next page. */
    boolean atListEnd;
    /** Link to the next page of the discover list; empty when there is none. */
    String nextPageUrl;

    private final List<ExploreCategory> sections = new ArrayList<>();
    /** Every user shown, in order, so a profile opened from here can page through them. */
    private final List<User> users = new ArrayList<>();
    private CategorySectionAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explore;
    }

    @Override
    public void setPresenter(ExploreContract.ExplorePresenter presenter) {
        this.presenter = (ExplorePresenterImpl) presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ExplorePresenterImpl(RepositoryProvider.createDataRepository(), this);
        adapter = new CategorySectionAdapter(getContext(), sections, new UserRowListener(this), users);
        mList.setAdapter(adapter);
        mList.setOnScrollListener(new ExploreFragment$PaginationListener(this));
        mList.setRefreshListener(this::load);
        mButtonSearch.setOnClickListener(new ExploreTutorialClickListener(this));
        load();
    }

    @Override
    public void onDestroyView() {
        presenter.clearDisposables();
        ExplorePresenterImpl.notifyRefresh();
        super.onDestroyView();
    }

    /** Loads the categories in config order, each with its users, then the first discover page. */
    final void load() {
        if (isRefreshing) {
            return;
        }
        sections.clear();
        users.clear();
        adapter.notifyDataSetChanged();
        nextPageUrl = "";
        onLoadingStarted();
        Disposer.DisposableHolder.getDisposables().add(presenter.loadCategories()
                .concatMap(this::loadCategoryUsers)
                .concatWith(ApiHelper.getApi(getContext()).getDiscoverList(18).map(this::toMoreCategory))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::onLoadingFinished)
                .subscribe(category -> addSection(category, category.users), this::onError));
    }

    private Observable<ExploreCategory> loadCategoryUsers(ExploreCategory category) {
        if (category.banners != null) {
            return Observable.just(category);
        }
        category.label = category.name;
        return ApiHelper.getApi(getContext()).getDiscoverList(category.name).map(response -> {
            category.users = response.isSuccessful() && response.body() != null ? response.body() : new ArrayList<>();
            category.nextPageUrl = HttpUtils.getNextLinkFromRetrofit(response);
            return category;
        });
    }

    private ExploreCategory toMoreCategory(Response<List<User>> response) {
        ExploreCategory more = new ExploreCategory("more");
        more.label = getString(R.string.explore_more);
        more.users = response.isSuccessful() && response.body() != null ? response.body() : Collections.<User>emptyList();
        nextPageUrl = HttpUtils.getNextLinkFromRetrofit(response);
        return more;
    }

    /** Adds a section; the discover list ("more") goes in rows of three users. */
    final void addSection(ExploreCategory category, List<User> categoryUsers) {
        if ("more".equals(category.name)) {
            for (int i = 0; categoryUsers != null && i < categoryUsers.size(); i += 3) {
                ExploreCategory row = new ExploreCategory("more");
                row.label = i == 0 ? category.label : null;
                row.users = new ArrayList<>(categoryUsers.subList(i, Math.min(i + 3, categoryUsers.size())));
                sections.add(row);
            }
        } else {
            category.users = categoryUsers;
            sections.add(category);
        }
        if (categoryUsers != null) {
            users.addAll(categoryUsers);
        }
        adapter.notifyDataSetChanged();
    }

    static void showLoading(ExploreFragment fragment) {
        fragment.isLoading = true;
        fragment.mList.showMoreProgress();
    }

    static void onMoreLoaded(ExploreFragment fragment) {
        fragment.isLoading = false;
        if (fragment.mList != null) {
            fragment.mList.hideMoreProgress();
        }
    }

    static void onMoreLoadFailed(ExploreFragment fragment) {
        onMoreLoaded(fragment);
    }

    // ExploreContract.ExploreView

    @Override
    public void hideLoading() {
        if (mList != null) {
            mList.setRefreshing(false);
            mList.showRecycler();
        }
    }

    @Override
    public void showEmpty() {
        if (mList != null) {
            mList.showRecycler();
        }
    }

    @Override
    public void showError() {
        showToast(getString(R.string.error_network));
    }

    @Override
    public void onError(Throwable e) {
        showError(e);
    }

    @Override
    public void onLoadingStarted() {
        isRefreshing = true;
    }

    @Override
    public void onLoadingFinished() {
        isRefreshing = false;
        hideLoading();
    }

    /** Past the tutorial, the search button opens the user search. */
    @Override
    public void openUserSearch() {
        startActivity(new Intent(getContext(), SearchActivity.class));
    }

    /**
     * Explore rows report here: a follow tap follows the user, a tap on a user opens the profile pager
     * over the list shown.
     */
    static final class UserRowListener implements ExploreUserListener {
        final ExploreFragment fragment;

        UserRowListener(ExploreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFollowChanged(User user, boolean followed) {
            RepositoryProvider.createRepository().followOrUnfollowUser(user.getUserId(), followed, new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    user.setFollowing(followed);
                    AnalyticsEvents.trackFollow("explore", user.getUsername(), user.getUserId(), user.getOnline());
                }

                @Override
                public void onError(Throwable e) {
                    fragment.showError(e);
                }
            });
        }

        @Override
        public void onUserSelected(List<User> users, String category, User user) {
            fragment.withActivity(new OpenProfileAction(this, users, user, category));
        }
    }
}
