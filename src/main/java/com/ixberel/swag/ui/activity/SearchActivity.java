/*
 * Runs a user search screen: with the input empty it shows a discover list and a row of recently
 * opened results, and with text it shows paged search results instead. Typing restarts a 100 ms
 * timer whose task, on the UI thread, cancels any running request and fetches the first page; on
 * completion setupLoadMoreListener uses the next-page URL from the link headers to append further
 * pages as the list reaches its end. Recent searches are kept in RecentSearchAdapter and mirrored
 * as JSON in shared preferences, and EventBus follow and block events, received between onCreate
 * and onDestroy, prune the lists.
 */
package com.ixberel.swag.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.d;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.adapter.UserListAdapter;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.RecentSearchUser;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.eventbus.BlockUserEvent;
import com.ixberel.swag.ui.eventbus.FollowEvent;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.MessageNavigator;
import com.makeramen.roundedimageview.RoundedImageView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SearchActivity extends d {

    @BindView(R.id.button_search)
    EditText mInputSearch;
    @BindView(R.id.layout_recent_search)
    ViewGroup mLayoutRecentSearch;
    @BindView(R.id.list_recent_search)
    RecyclerView mListRecentSearch;

    @BindView(R.id.list_explore)
    SuperRecyclerView mListExplore;
    @BindView(R.id.list_search)
    SuperRecyclerView mListSearch;

    private UserListAdapter exploreAdapter;
    private RecentSearchAdapter recentSearchAdapter;
    private SharedPreferences recentSearchPrefs;

    UserListAdapter searchResultAdapter;
    /**
     * Latest non-empty input text, set in onTextChanged and read only when the delayed search
     * runs, so the request uses the text current at fire time; also sent as the "q" analytics
     * property.
     */
    String searchQuery;
    /**
     * Next-page URL from the latest response's link headers, or null when there is none;
     * setupLoadMoreListener reads it to decide whether to install the scroll listener and which
     * page to request.
     */
    String nextPageUrl;
    /**
     * Set by the scroll listener's onScrolled when the last item is visible, and read when
     * scrolling settles.
     */
    boolean isAtBottom = false;
    /**
     * Blocks a second page request while one is in flight; set before a next-page request and
     * cleared by that request's action or when a new search cancels the running request.
     */
    boolean isLoadingMore = false;
    /**
     * Holds whichever request is current, first page or next page, so a new search or page request
     * can unsubscribe the one before it.
     */
    Subscription searchSubscription;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        // Private preferences file holding the recent-search list as a JSON string under
        // "userList"; clearRecentSearchUserList empties the whole file.
        recentSearchPrefs = getSharedPreferences("recentSearch", Context.MODE_PRIVATE);

        // Hidden until stored recent searches are loaded below and found non-empty.
        mLayoutRecentSearch.setVisibility(View.GONE);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mListSearch.setLayoutManager(llm);
        // SearchResultAdapter rather than a plain UserListAdapter, so tapping a result also
        // records it as a recent search.
        searchResultAdapter = new SearchResultAdapter(this, new ArrayList<User>());
        mListSearch.setAdapter(searchResultAdapter);

        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mListExplore.setLayoutManager(llm);
        exploreAdapter = new UserListAdapter(this, new ArrayList<>());
        mListExplore.setAdapter(exploreAdapter);

        llm = new LinearLayoutManager(this);
        // Recent searches scroll sideways in a single row.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListRecentSearch.setLayoutManager(llm);
        recentSearchAdapter = new RecentSearchAdapter(this, new ArrayList<>());
        mListRecentSearch.setAdapter(recentSearchAdapter);

        // Restores stored recent searches; a missing key yields the empty default and skips
        // parsing, and any exception from parsing is caught so the screen still opens with an
        // empty row.
        try {
            String json = recentSearchPrefs.getString("userList", "");
            if(!json.isEmpty()) {
                // Building a JSONArray first throws on text that is not a JSON array, before Gson
                // maps the entries to RecentSearchUser objects.
                JSONArray jsonArray = new JSONArray(json);
                java.lang.reflect.Type type = new TypeToken<List<RecentSearchUser>>()
                {
                }.getType();
                List<RecentSearchUser> users = gson.fromJson(jsonArray.toString(), type);
                recentSearchAdapter.recentSearches.addAll(users);
                recentSearchAdapter.notifyDataSetChanged();

                // A stored but empty array such as "[]" leaves the row hidden.
                if (recentSearchAdapter.recentSearches.isEmpty()) {
                    mLayoutRecentSearch.setVisibility(View.GONE);
                } else {
                    mLayoutRecentSearch.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }

        loadDiscoverList();

        mInputSearch.addTextChangedListener(new TextWatcher() {
            // Timer for the pending delayed search, replaced on every non-empty edit.
            private Timer searchTimer = new Timer();

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input returns to the browse state; the recent row reappears only when it
                // has entries.
                if (s.toString().isEmpty()) {
                    mListExplore.setVisibility(View.VISIBLE);
                    if (!recentSearchAdapter.recentSearches.isEmpty()) {
                        mLayoutRecentSearch.setVisibility(View.VISIBLE);
                    }
                    mListSearch.setVisibility(View.GONE);
                } else {
                    mListExplore.setVisibility(View.GONE);
                    mLayoutRecentSearch.setVisibility(View.GONE);
                    mListSearch.setVisibility(View.VISIBLE);

                    // Old results are cleared at once so rows for the previous query are not shown
                    // while the delayed search waits.
                    searchQuery = s.toString();
                    if (searchResultAdapter != null) {
                        searchResultAdapter.getUsers().clear();
                        searchResultAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Clearing the input schedules no search.
                if (s.length() > 0) {
                    // Each edit cancels the pending task, so only the last edit within 100 ms
                    // searches: typing "a", "ab", "abc" quickly cancels the first two tasks and
                    // searches once for "abc".
                    searchTimer.cancel();
                    // A cancelled Timer cannot schedule again, so a fresh one is created each
                    // time.
                    searchTimer = new Timer();
                    searchTimer.schedule(new TimerTask() {
                        @Override
                        public final void run() {
                            // Timer tasks run on the timer's own thread, so the view and request
                            // work is moved to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // A still-running request for an older query or a next page is
                                    // cancelled, and isLoadingMore is reset here so scrolling can
                                    // request pages for the new results.
                                    if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
                                        searchSubscription.unsubscribe();
                                        isLoadingMore = false;
                                        mListSearch.d();
                                    }

                                    // The query is reported to Answers and to AnalyticsTracker as
                                    // "explore.search" before the request starts.
                                    Answers.getInstance().logSearch(new SearchEvent().putQuery(searchQuery));

                                    Map<String, Object> properties = new HashMap<>();
                                    properties.put("q", searchQuery);
                                    AnalyticsTracker.getInstance().trackEvent("explore.search", properties);

                                    mListSearch.a();

                                    Observable obs1 = ApiHelper.getApi(SearchActivity.this).searchUser(searchQuery)
                                        .b(Schedulers.io())
                                        .a(AndroidSchedulers.mainThread()).a(new Action0() {
                                            @Override
                                            public final void call() {
                                                mListSearch.e();
                                                mListSearch.b();
                                            }
                                        });

                                    Subscriber obs2 = new Subscriber() {
                                        @Override
                                        public final void onCompleted() {
                                            setupLoadMoreListener();
                                        }

                                        @Override
                                        public final void onError(Throwable e) {
                                            com.google.a.a.a.a.a.a_2.a(e);
                                        }

                                        @Override
                                        public final void onNext(Object o) {
                                            Response <List<User>> response = (Response <List<User>>) o;
                                            // Only successful responses update nextPageUrl and the
                                            // list; others leave both as they were.
                                            if (response.isSuccessful()) {
                                                Map<String, String> maps = ApiHelper.parseLinkHeaders(response.headers());
                                                // A missing next link stores null, which later makes
                                                // setupLoadMoreListener skip the scroll listener.
                                                if (maps.containsKey("rel=\"next\"")) {
                                                    nextPageUrl = maps.get("rel=\"next\"");
                                                } else {
                                                    nextPageUrl = null;
                                                }
                                                // Replaces rather than appends, since this response
                                                // is the first page of the query.
                                                searchResultAdapter.getUsers().clear();
                                                searchResultAdapter.getUsers().addAll(response.body());
                                                searchResultAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    };

                                    // Stored so the next edit or page request can cancel it.
                                    searchSubscription = Observable.a(obs2, obs1);
                                }
                            });
                        }
                    }, 100);
                }
            }
        });

        // Registered last, after the views and adapters the event handlers touch exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistered so events stop reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.button_back)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.button_clear)
    public void clearRecentSearchUserList() {
        if (recentSearchAdapter != null) {
            recentSearchAdapter.recentSearches.clear();
            recentSearchAdapter.notifyDataSetChanged();
            mLayoutRecentSearch.setVisibility(View.GONE);
            recentSearchPrefs.edit().clear().apply();
        }
    }

    // Loads the next page of search results once the list is scrolled to its end.
    private void setupLoadMoreListener() {
        // With no next page, no listener is installed here and mListSearch.f() is called instead.
        if (nextPageUrl != null) {
            mListSearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // A page is requested only once scrolling settles at the bottom, with no
                    // request already running and a non-empty next URL.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (isAtBottom && !isLoadingMore) {
                            if (nextPageUrl != null && !nextPageUrl.isEmpty()) {
                                mListSearch.c();
                                // Set before the request starts so further idle events at the
                                // bottom do not start a duplicate request.
                                isLoadingMore = true;

                                if (nextPageUrl != null) {
                                    // Only one request runs at a time: a leftover search
                                    // subscription is cancelled before the page fetch replaces it.
                                    if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
                                        searchSubscription.unsubscribe();
                                    }

                                    Map<String, Object> properties = new HashMap<>();
                                    properties.put("q", searchQuery);
                                    AnalyticsTracker.getInstance().trackEvent("explore.search.more", properties);

                                    // The page is fetched by its full URL and arrives as a raw
                                    // okhttp3 response, so its body is parsed with Gson below.
                                    Observable nextPageObs = ApiHelper.get(SearchActivity.this, nextPageUrl)
                                        .b(Schedulers.io())
                                        .a(new Action0() {
                                            @Override
                                            public final void call() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        mListSearch.d();
                                                    }
                                                });
                                                isLoadingMore = false;
                                            }
                                        });

                                    Subscriber nextPageSub = new Subscriber() {
                                        @Override
                                        public final void onCompleted() {
                                        }

                                        @Override
                                        public final void onError(Throwable e) {
                                            com.google.a.a.a.a.a.a_2.a(e);
                                        }

                                        @Override
                                        public final void onNext(Object o) {
                                            okhttp3.Response response = (okhttp3.Response) o;
                                            // nextPageUrl is updated from this page's link headers
                                            // before the body is read, so re-installing the
                                            // listener below targets the following page or stops
                                            // at the last one.
                                            Map<String, String> maps = ApiHelper.parseLinkHeaders(response.headers());
                                            if (maps.containsKey("rel=\"next\"")) {
                                                nextPageUrl = maps.get("rel=\"next\"");
                                            } else {
                                                nextPageUrl = null;
                                            }

                                            java.lang.reflect.Type type = new TypeToken<List<User>>() {
                                            }.getType();
                                            try {
                                                // body().string() reads the whole body and can throw
                                                // IOException, which is passed to onError as an
                                                // ApiRequestException.
                                                final List<User> users = gson.fromJson(response.body().string(), type);

                                                // The list is changed on the UI thread; re-calling
                                                // setupLoadMoreListener then installs a listener for
                                                // the new nextPageUrl, or calls mListSearch.f() once
                                                // it is null.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        searchResultAdapter.getUsers().addAll(users);
                                                        searchResultAdapter.notifyDataSetChanged();

                                                        setupLoadMoreListener();
                                                    }
                                                });

                                            } catch (IOException e) {
                                                onError(new ApiRequestException());
                                            }
                                        }
                                    };

                                    searchSubscription = Observable.a(nextPageSub, nextPageObs);
                                }
                            }
                        }
                    }
                }

                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    final LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    final int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    final int visibleItemCount = mLayoutManager.getChildCount();
                    final int totalItemCount = mLayoutManager.getItemCount();

                    // True only when the last visible position is the last item: first visible 10
                    // with 5 visible children and 15 items gives 10 + 5 == 15.
                    isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
                }
            });
        } else {
            mListSearch.f();
        }
    }

    /**
     * Requests the discover list and appends successful results to exploreAdapter; failures,
     * including unsuccessful responses, are only logged. Also called again when following empties
     * the list.
     */
    private void loadDiscoverList() {
        Observable obs1 = ApiHelper.getApi(this).getDiscoverList(8)
            .b(Schedulers.io())
            .a(AndroidSchedulers.mainThread());

        Subscriber obs2 = new Subscriber<Response <List<User>>>() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
                Logger.d(e, e.getMessage());
            }

            @Override
            public final void onNext(Response <List<User>> response) {
                if (response.isSuccessful()) {
                    // exploreAdapter is set in onCreate, so the append branch is the usual one;
                    // the first branch creates and attaches an adapter when none exists.
                    if (exploreAdapter == null) {
                        exploreAdapter = new UserListAdapter(SearchActivity.this, response.body());
                        mListExplore.setAdapter(exploreAdapter);
                    } else {
                        exploreAdapter.getUsers().addAll(response.body());
                        exploreAdapter.notifyDataSetChanged();
                    }
                } else {
                    onError(new ApiRequestException());
                }
            }
        };

        Observable.a(obs2, obs1);
    }

    /**
     * Delivered by EventBus after registration in onCreate: a followed user is removed from the
     * discover list with List.remove, which matches by equals, and an emptied list triggers a
     * fresh discover request.
     */
    @Subscribe
    public void updateFollowing(FollowEvent followEvent) {
        if (exploreAdapter != null && exploreAdapter.getUsers() != null && followEvent.isFollowing) {
            if (exploreAdapter != null) {
                exploreAdapter.getUsers().remove(followEvent.user);
                exploreAdapter.notifyDataSetChanged();

                if (exploreAdapter.getUsers().isEmpty()) {
                    loadDiscoverList();
                }
            }
        }
    }

    /**
     * Removes every entry whose user id equals the blocked user's id from both the discover list
     * and the search results.
     */
    @Subscribe
    public void updateBlockUser(BlockUserEvent blockEvent) {
        List<User> targetUsers;

        if (exploreAdapter != null) {
            // Iterating over a copy lets entries be removed from the live list without a
            // ConcurrentModificationException.
            targetUsers = new ArrayList<>(exploreAdapter.getUsers());
            for (User currentUser : targetUsers) {
                if (currentUser.getUserId().equals(blockEvent.user.getUserId())) {
                    exploreAdapter.getUsers().remove(currentUser);
                }
            }

            exploreAdapter.notifyDataSetChanged();
        }

        if (searchResultAdapter != null) {
            targetUsers = new ArrayList<>(searchResultAdapter.getUsers());
            for (User currentUser : targetUsers) {
                if (currentUser.getUserId().equals(blockEvent.user.getUserId())) {
                    searchResultAdapter.getUsers().remove(currentUser);
                }
            }
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for the horizontal recent-search row; the activity reads and changes recentSearches
     * directly and calls notifyDataSetChanged itself.
     */
    final class RecentSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.layout_recent_search_user)
            ViewGroup mLayoutUser;
            @BindView(R.id.image_avatar)
            RoundedImageView mImageAvatar;
            @BindView(R.id.text_username)
            TextView mTextUsername;

            ViewHolder(View view)
            {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        private Context context;
        /**
         * Replaced by the constructor argument, so this holds the very list the activity passed
         * in.
         */
        List<RecentSearchUser> recentSearches = new ArrayList<>();

        public RecentSearchAdapter(Context context, List<RecentSearchUser> recentSearches){
            this.context = context;
            this.recentSearches = recentSearches;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_recent_search, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            final ViewHolder holder = (ViewHolder) h;
            final RecentSearchUser recentUser = recentSearches.get(position);

            // Names longer than six characters are cut to their first six: "abcdefgh" shows as
            // "abcdef".
            holder.mTextUsername.setText(
                recentUser.getUsername().length() > 6
                    ? recentUser.getUsername().substring(0, 6) : recentUser.getUsername()
            );

            // Both the name and the row container call MessageNavigator.navigateToUser with the
            // stored user id.
            holder.mTextUsername.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MessageNavigator.navigateToUser(context, recentUser.getUserId());
                }
            });

            holder.mLayoutUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MessageNavigator.navigateToUser(context, recentUser.getUserId());
                }
            });

            // The signature changes every ten minutes so cached avatars get refreshed.
            Glide.b(context).a(User.getAvatar(context, recentUser.getUserId()))
                .signature(new com.bumptech.glide.f.c(String.valueOf(System.currentTimeMillis() / 600000)))
                .into(holder.mImageAvatar);
        }

        @Override
        public final int getItemCount() {
            return recentSearches.size();
        }
    }

    /**
     * Reuses UserListAdapter's row binding but replaces the row click, so the tapped user is saved
     * as a recent search before navigating.
     */
    final class SearchResultAdapter extends UserListAdapter {

        public SearchResultAdapter(Context context, List<User> users) {
            super(context, users);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            final User user = this.users.get(position);

            // Only the id and username are copied into the recent-search entry.
            final RecentSearchUser recentUser = new RecentSearchUser();
            recentUser.setUserId(user.getUserId());
            recentUser.setUsername(user.getUsername());

            super.onBindViewHolder(h, position);

            UserListAdapter.ViewHolder holder = (UserListAdapter.ViewHolder) h;
            // Set after super.onBindViewHolder so this listener replaces any click listener the
            // base adapter put on mLayoutItem.
            holder.mLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {

                    // The stored list is read fresh on each click, so the saved JSON, not the
                    // in-memory row, decides whether this user is new.
                    List<RecentSearchUser> userList = new ArrayList<>();
                    try {
                        String json = recentSearchPrefs.getString("userList", "");
                        if(!json.isEmpty()) {
                            JSONArray jsonArray = new JSONArray(json);
                            java.lang.reflect.Type type = new TypeToken<List<RecentSearchUser>>()
                            {
                            }.getType();
                            userList = gson.fromJson(jsonArray.toString(), type);
                        }

                        // contains relies on RecentSearchUser equality; a user already stored is
                        // neither added again nor appended to the row, but the list is still
                        // written back.
                        if(!userList.contains(recentUser)) {
                            userList.add(recentUser);
                            recentSearchAdapter.recentSearches.add(recentUser);
                            recentSearchAdapter.notifyDataSetChanged();
                        }

                        // The whole list is re-serialized and saved asynchronously with apply().
                        recentSearchPrefs.edit().putString("userList", gson.toJson(userList)).apply();
                        mLayoutRecentSearch.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        com.google.a.a.a.a.a.a_2.a(e);
                    }

                    MessageNavigator.navigateToUser(context, user.getUserId());
                }
            });
            // INVISIBLE hides the message-type icon while keeping its space in the row layout.
            holder.mImageMessageType.setVisibility(View.INVISIBLE);
        }
    }
}
