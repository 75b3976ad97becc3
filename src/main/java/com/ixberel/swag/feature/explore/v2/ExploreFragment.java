/*
 * Builds the explore list in two ways and keeps one shared state for both. load() clears the
 * sections and the flat users list, then streams the categories, each with its users fetched,
 * followed by an 18-user first discover page. Every item goes to addSection on the main thread.
 * PaginationListener then fetches later discover pages from nextPageUrl, parses them with Gson and
 * sends them through the same addSection. The adapter holds the same sections and users lists, so
 * each change ends with notifyDataSetChanged. The isRefreshing and isLoading flags stop a second
 * refresh or page fetch from starting while one is running.
 */
package com.ixberel.swag.feature.explore.v2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.ListFragment;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.explore.search.SearchActivity;
import com.ixberel.swag.feature.flightcheck.tutorial.TabNavigator;
import com.ixberel.swag.feature.forum.widget.ForumEntryPointView;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.observer.CallbackObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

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

    /**
     * Held as the implementation so PaginationListener and TutorialCallback can reach its view and
     * repository fields.
     */
    ExplorePresenterImpl presenter;
    /** Set while the last row is laid out; read with isLoading and nextPageUrl to fetch the next page. */
    boolean atListEnd;
    /** Link to the next page of the discover list; empty when there is none. */
    String nextPageUrl;

    /**
     * Holds the adapter's sections; a "more" entry holds at most three users.
     */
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
        // The cast throws ClassCastException for any other implementation, and onViewCreated
        // replaces this value anyway.
        this.presenter = (ExplorePresenterImpl) presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ExplorePresenterImpl(RepositoryProvider.createDataRepository(), this);
        // The adapter gets these same lists, not copies, so clearing or adding to them here
        // changes what it shows.
        adapter = new CategorySectionAdapter(getContext(), sections, new UserRowListener(this), users);
        mList.setAdapter(adapter);
        mList.setOnScrollListener(new PaginationListener(this));
        // Pull-to-refresh calls load() again, which does nothing while a load is still running.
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
        // isRefreshing is set in onLoadingStarted and cleared by doOnTerminate through
        // onLoadingFinished, so a second refresh in that window is ignored.
        if (isRefreshing) {
            return;
        }
        sections.clear();
        users.clear();
        adapter.notifyDataSetChanged();
        // Reset so pagination cannot fetch an old page before the new first discover page sets a
        // new link.
        nextPageUrl = "";
        onLoadingStarted();
        // concatMap waits for each category's request before starting the next, so sections keep
        // config order. For categories [banners, "new"] it emits the banners section, then "new"
        // with its users, then "more" with up to 18 users. addSection shows those 18 users as six
        // rows.
        Disposer.DisposableHolder.getDisposables().add(presenter.loadCategories()
                .concatMap(this::loadCategoryUsers)
                .concatWith(ApiHelper.getApi(getContext()).getDiscoverList(18).map(this::toMoreCategory))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::onLoadingFinished)
                .subscribe(category -> addSection(category, category.users), this::onError));
    }

    private Observable<ExploreCategory> loadCategoryUsers(ExploreCategory category) {
        // Banner categories pass through with no user request and no label set.
        if (category.banners != null) {
            return Observable.just(category);
        }
        category.label = category.name;
        return ApiHelper.getApi(getContext()).getDiscoverList(category.name).map(response -> {
            // A failed or bodiless response gives an empty list, so the section is still added.
            category.users = response.isSuccessful() && response.body() != null ? response.body() : new ArrayList<>();
            category.nextPageUrl = HttpUtils.getNextLinkFromRetrofit(response);
            return category;
        });
    }

    private ExploreCategory toMoreCategory(Response<List<User>> response) {
        ExploreCategory more = new ExploreCategory("more");
        more.label = getString(R.string.explore_more);
        // On failure this empty list adds no rows in addSection, and only the link from the
        // response is kept.
        more.users = response.isSuccessful() && response.body() != null ? response.body() : Collections.<User>emptyList();
        // This runs on the io scheduler, so the link is stored before the section reaches the main
        // thread.
        nextPageUrl = HttpUtils.getNextLinkFromRetrofit(response);
        return more;
    }

    /** Adds a section; the discover list ("more") goes in rows of three users. */
    final void addSection(ExploreCategory category, List<User> categoryUsers) {
        // Seven users give i = 0, 3 and 6, so rows of 3, 3 and 1. Only the first row takes the
        // label, so the header shows once per call.
        if ("more".equals(category.name)) {
            for (int i = 0; categoryUsers != null && i < categoryUsers.size(); i += 3) {
                ExploreCategory row = new ExploreCategory("more");
                row.label = i == 0 ? category.label : null;
                // Copied so the row does not keep a subList view that is tied to the response
                // list.
                row.users = new ArrayList<>(categoryUsers.subList(i, Math.min(i + 3, categoryUsers.size())));
                sections.add(row);
            }
        } else {
            category.users = categoryUsers;
            sections.add(category);
        }
        // A page parsed from a JSON null arrives here as null; the loop above already skips it.
        if (categoryUsers != null) {
            // Appended in the same order as the sections, so the flat list matches display order
            // for the profile pager.
            users.addAll(categoryUsers);
        }
        adapter.notifyDataSetChanged();
    }

    static void showLoading(ExploreFragment fragment) {
        // Set before the request starts, so later scroll events don't start a second page fetch.
        fragment.isLoading = true;
        fragment.mList.showMoreProgress();
    }

    static void onMoreLoaded(ExploreFragment fragment) {
        fragment.isLoading = false;
        // The view may be gone by the time the request ends.
        if (fragment.mList != null) {
            fragment.mList.hideMoreProgress();
        }
    }

    static void onMoreLoadFailed(ExploreFragment fragment) {
        // Resets the flag as success does, so a later scroll can retry.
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
            // The local follow state changes only after the server call completes; on error the
            // user object stays unchanged.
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

    static final class PaginationListener extends RecyclerView.OnScrollListener {
        final ExploreFragment fragment;

        PaginationListener(ExploreFragment exploreFragment) {
            super();
            this.fragment = exploreFragment;
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Assumes a LinearLayoutManager; any other manager throws ClassCastException here.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // True when the last child is the last item. For example, a first visible item of 20
            // with 4 children and 24 items gives 20 + 4 = 24.
            this.fragment. atListEnd = firstVisibleItem + visibleItemCount == totalItemCount;


            // A fetch starts only at the end, with none in flight and a next link present; null or
            // empty stops paging.
            if (fragment.atListEnd && !fragment.isLoading && !TextUtils.isEmpty(fragment.nextPageUrl)) {
                ExploreFragment.showLoading(fragment);
                ExplorePresenterImpl presenter = fragment.presenter;
                // Captured now, because onItem replaces nextPageUrl with the following link.
                String url = fragment.nextPageUrl;
                CallbackObserver observer = new CallbackObserver<okhttp3.Response>() {
                    @Override
                    public final void onItem(okhttp3.Response response) {
                        if (response.isSuccessful()) {
                            // Taken from the Link header before parsing, so the link moves on even
                            // if the body then fails to parse.
                            fragment.nextPageUrl = HttpUtils.getNextLink(response.headers());
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<User>>() {
                            }.getType();
                            try {
                                ResponseBody body = response.body();
                                // A missing body is treated like a read failure.
                                if (body == null) {
                                    throw new IOException();
                                }
                                // string() reads the whole body and closes it.
                                List list = (List) gson.fromJson(body.string(), type);
                                // A fresh "more" category, so addSection splits the page into rows
                                // of three.
                                fragment.addSection(new ExploreCategory("more"), list);
                                return;
                            } catch (IOException e) {
                                onError(new ApiRequestException());
                                return;
                            }
                        }
                        // Any response that fails the check ends here as an error carrying
                        // response.message().
                        ResponseBody errorBody = response.body();
                        // Closed here because this body is never read.
                        if (errorBody != null) {
                            errorBody.close();
                        }
                        onError(new ApiRequestException(response.message()));
                    }

                    @Override
                    public final void onCompleted() {
                        ExploreFragment.onMoreLoaded(fragment);
                    }

                    @Override
                    public final void onFailure(Throwable e) {
                        fragment.showError(e);
                        ExploreFragment.onMoreLoadFailed(fragment);
                    }
                };
                // Marks the presenter's view as loading until doOnTerminate calls
                // onLoadingFinished, so a pull-to-refresh meanwhile does nothing.
                presenter.view.onLoadingStarted();
                Disposer.DisposableHolder.getDisposables()
                        .add(presenter.repository.getApiResponse(url).doOnTerminate(presenter.view::onLoadingFinished)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
            }
        }
    }

    /**
     * When the tab tutorial completes, calls openUserSearch on the explore view.
     */
    static final class TutorialCallback extends TabNavigator.TutorialAction {

        @Override
        public final void onFallback() {
            // Goes through the presenter's view rather than this fragment.
            fragment.presenter.view.openUserSearch();
        }

        TutorialCallback(ExploreFragment exploreFragment) {
            super();
            this.fragment = exploreFragment;
        }

        final ExploreFragment fragment;
    }
}
