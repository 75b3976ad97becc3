/*
 * Runs the user search screen. When the query is empty, one list shows promoted users grouped by
 * category; otherwise the other list shows search results for a committed query. Typing toggles
 * the two lists after a debounce. Committing a non-empty term runs a search whose helper consumers
 * fill searchAdapter, store nextPageUrl and call setupLoadMoreScroll, which pages through
 * nextPageUrl while isLoadingMore blocks overlapping requests. Promoted users load once at
 * creation by zipping one request per configured category, and user events remove the matching
 * user from both lists.
 */
package com.ixberel.swag.feature.explore.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.google.gson.Gson;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.adapter.UserListAdapter;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.UserEvent;
import com.ixberel.swag.feature.explore.search.adapter.PromoteUserAdapter;
import com.ixberel.swag.feature.explore.search.model.PromoteUserData;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.RecyclerDividerProvider;
import com.ixberel.swag.utils.StringUtils;
import com.ixberel.swag.widget.DebounceEditText;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseActivity {

    /**
     * Set by onScrolled when the last item is visible, and read when scrolling stops.
     */
    private boolean isAtListEnd = false;

    @BindView(R.id.button_search) DebounceEditText mInputSearch;
    @BindView(R.id.list_explore) SuperRecyclerView mListExplore;

    PromoteUserAdapter promoteAdapter;

    @BindView(R.id.list_search) SuperRecyclerView mListSearch;
    SearchUserAdapter searchAdapter;

    /**
     * Next-page link taken from the last response's headers; null means there are no more pages.
     */
    String nextPageUrl;
    /**
     * Kept so that a newer search can dispose the older request before it starts.
     */
    Disposable searchDisposable;

    /**
     * True while a page request is in flight; SearchTerminateAction clears it.
     */
    boolean isLoadingMore = false;

    /**
     * Parser that SearchPageConsumer uses for raw page bodies.
     */
    final Gson gson = new Gson();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_search;
    }

    @OnClick public void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInputSearch.setCallbacks(new DebounceEditText.TextCallbacks() {
            @Override
            public void onTextDebounced(String term) {
                // Clears old results on every debounced change, so stale rows never show under a
                // new term.
                if (searchAdapter != null) {
                    searchAdapter.clearItems();
                }
                // An empty term brings back the explore list; any text hides it and shows the
                // search list.
                if (TextUtils.isEmpty(term)) {
                    mListExplore.setVisibility(View.VISIBLE);
                    mListSearch.setVisibility(View.GONE);
                } else {
                    mListExplore.setVisibility(View.GONE);
                    mListSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextCommitted(String term) {
                // Blank commits are ignored, so neither a request nor analytics events are sent.
                if (!TextUtils.isEmpty(term)) {

                    AnalyticsEvents.trackSearch(term);
                    Answers.getInstance().logSearch(new SearchEvent().putQuery(term));

                    mListSearch.showProgress();
                    // Disposes the previous search first, so a slow earlier reply cannot overwrite
                    // newer results.
                    HttpUtils.dispose(searchDisposable);

                    searchDisposable = ApiHelper.getApi(SearchActivity.this).searchUser(term)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new SearchCompleteAction(SearchActivity.this))
                            .subscribe(new SearchResponseConsumer(SearchActivity.this), throwable -> {
                                showError(throwable);
                            });
                    getDisposables().add(searchDisposable);
                }
            }
        });

        mListSearch.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchUserAdapter(this, new ArrayList<>());
        mListSearch.setAdapter(searchAdapter);

        mListExplore.setLayoutManager(new LinearLayoutManager(this));
        promoteAdapter = new PromoteUserAdapter(this, new ArrayList<>());
        mListExplore.setAdapter(promoteAdapter);
        mListExplore.addItemDecoration(RecyclerDividerProvider.createDivider());

        // Runs after promoteAdapter exists, because PromoteUsersConsumer writes into it.
        loadPromoteUsers();
    }

    private void loadPromoteUsers() {
        // The order of the split remote-config names sets both the zip order and the header order.
        String[] categoryNames =
                StringUtils.split(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("RECOMMENDED_USERS_ON_SEARCH_CATEGORIES"));
        List<io.reactivex.Single<List<PromoteUserData>>> categorySource = new ArrayList<>();
        for (String categoryName : categoryNames) {
            io.reactivex.Single<List<PromoteUserData>> catObs =
                    RepositoryProvider.createRepository().getPromoteUsers(categoryName);
            categorySource.add(catObs);
        }
        // zip waits for every category request; if any one fails, the whole load fails, only a log
        // line is written, and the explore list stays empty.
        getDisposables().add(io.reactivex.Single.zip(categorySource, new CategoryResultsCombiner(SearchActivity.this, categoryNames))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PromoteUsersConsumer(SearchActivity.this, categoryNames),
                        e -> Logger.e(
                                "loadPromoteUserList fail: " + e.getLocalizedMessage())));
    }

    /**
     * Called after each result set arrives. It installs a scroll listener while a next page
     * exists, and otherwise removes the load-more listener.
     */
    final void setupLoadMoreScroll() {
        if (nextPageUrl != null) {
            mListSearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Loads the next page only when scrolling has stopped at the list end, no load
                    // is running and a non-empty next link exists.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && isAtListEnd
                            && !isLoadingMore
                            && nextPageUrl != null
                            && !nextPageUrl.isEmpty()) {
                        mListSearch.showMoreProgress();
                        // Set before the request is made, so further idle events cannot start a
                        // second one.
                        isLoadingMore = true;
                        if (!TextUtils.isEmpty(nextPageUrl)) {
                            Disposable d = ApiHelper.get(SearchActivity.this, nextPageUrl)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnTerminate(new SearchTerminateAction(SearchActivity.this))
                                    .subscribe(new SearchPageConsumer(SearchActivity.this), throwable -> throwable.printStackTrace());
                            getDisposables().add(d);
                        }
                    }
                }

                @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemIndex = lm.findFirstVisibleItemPosition();
                    int visibleItemCount = lm.getChildCount();
                    int itemCount = lm.getItemCount();
                    // The list end counts as reached when the first visible index plus the visible
                    // count equals the item count; for example, 15 + 5 with 20 items gives true.
                    isAtListEnd = firstVisibleItemIndex + visibleItemCount == itemCount;
                }
            });
        } else {
            mListSearch.removeMoreListener();
        }
    }

    /**
     * Receives user events from the event bus and drops the matching user from both lists.
     */
    @Subscribe
    public void updateBlockUser(final UserEvent userEvent) {
        if (promoteAdapter != null) {
            PromoteUserAdapter adapter = promoteAdapter;
            User blockedUser = userEvent.user;
            for (int i = 0; i < adapter.items.size(); i++) {
                PromoteUserData data = adapter.items.get(i);
                if (blockedUser.equals(data.user)) {
                    adapter.items.remove(data);
                    adapter.notifyItemRemoved(i);
                }
            }
        }
        if (searchAdapter != null) {
            // Iterates over a copy so that removeItemObject can change the adapter's list during
            // the loop.
            List<User> itemCopy = new ArrayList<>(searchAdapter.getItems());
            for (User searchUser : itemCopy) {
                // Search rows match by user id, while promoted rows use User.equals.
                if (searchUser.getUserId().equals(userEvent.user.getUserId())) {
                    searchAdapter.removeItemObject(searchUser);
                }
            }
        }
    }

    final class SearchUserAdapter extends UserListAdapter {

        public SearchUserAdapter(Context context, List<User> items) {
            super(context, items);
        }

        /**
         * Reads the user, runs the base bind, then sets a row click listener on every bind, which
         * replaces the one left on a recycled holder.
         */
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            User user = items.get(position);
            super.onBindViewHolder(holder, position);

            ((UserListAdapter.ViewHolder) holder).mLayoutItem.setOnClickListener(new UserClickListener(this, user));
        }

        final void openUserProfile(User user) {
            IntentNavigator.openProfileById(context, user.getUserId(), "other");
        }
    }
}
