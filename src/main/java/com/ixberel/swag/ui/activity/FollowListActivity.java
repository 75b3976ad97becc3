/*
 * Shows a paged list of followers or followed users, chosen by the "followType" intent extra, and
 * adds a debounced keyword search for the following list. onCreate binds the views, sets the title
 * and the refresh handler, then calls loadFollowList. loadFollowList replaces the adapter's
 * contents with the first page and, once the request completes, hands off to setupLoadMore.
 * setupLoadMore installs FollowListScrollListener while nextPageUrl is set; that listener calls
 * loadNextPage, whose subscriber appends each page and calls setupLoadMore again. The fields
 * subscription, nextPageUrl, isAtBottom, isLoading and adapter are shared with those helper
 * classes, and EventBus follow and block events prune the shown list.
 */
package com.ixberel.swag.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixberel.swag.R;
import com.ixberel.swag.adapter.UserListAdapter;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.eventbus.BlockUserEvent;
import com.ixberel.swag.ui.eventbus.FollowEvent;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FollowListActivity extends AppCompatActivity {

    @BindView(R.id.list)
    SuperRecyclerView mList;

    @BindView(R.id.button_back)
    ImageButton mButtonBack;

    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.follow_container)
    LinearLayout mFollowContainer;

    @BindView(R.id.layout_search)
    RelativeLayout mLayoutSearch;

    @BindView(R.id.input_search)
    EditText mInputSearch;

    /**
     * Latest text typed in the search box, written by FollowListSearchWatcher and read when the
     * delayed search fires.
     */
    String searchText;

    // "followers" or "following": which user list is shown.
    String followType;

    /**
     * Stays null until the first onNext creates it. After that, its user list is the one changed
     * by refresh, paging, search and the event handlers.
     */
    UserListAdapter adapter;
    /**
     * URL of the next page, taken from the response's Link header; null once a response has no
     * next link, which stops paging.
     */
    String nextPageUrl;

    /**
     * Written by FollowListScrollListener.onScrolled: true while the last item is on screen.
     */
    boolean isAtBottom = false;
    /**
     * Blocks a second page load; set true when a page request starts and cleared by
     * FollowListLoadMoreAction.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_follow_list);
        ButterKnife.bind(this);
        int title = 0;
        followType = getIntent().getStringExtra("followType");
        // followType must be present in the intent. Only the two known values set a title, and
        // only the following list gets the search watcher.
        if(followType.equals("followers")){
            title = R.string.profile_self1_follower;
            AnalyticsTracker.getInstance().logEvent("self.follower");
        }else if(followType.equals("following")){
            title = R.string.profile_self1_following;
            AnalyticsTracker.getInstance().logEvent("self.following");
            mInputSearch.addTextChangedListener(new FollowListSearchWatcher(this));
        }

        mTextTitle.setText(title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        // Pull to refresh empties the shown list first, so stale rows vanish while the first page
        // reloads. It passes a null keyword, so any typed search is not reapplied.
        mList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(adapter != null && adapter.getUsers() != null) {
                    adapter.getUsers().clear();
                    adapter.notifyDataSetChanged();
                }
                loadFollowList(null);
            }
        });

        // Registration is undone in onDestroy.
        loadFollowList(null);
        EventBus.getDefault().register(this);
    }

    /**
     * Handle of the request now running, shared with loadNextPage so that any new load can cancel
     * whichever request came before it.
     */
    Subscription subscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops request callbacks from reaching the views after the activity is
        // destroyed.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.button_back)
    public void goBack(){
        finish();
    }

    /**
     * Loads the follow list, or the search results when a keyword is given.
     */
    final void loadFollowList(String keyword) {
        // Only one request runs at a time: a new search or reload cancels a pending page load or
        // an earlier search.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        mList.a();

        Observable request;
        // A null or empty keyword falls back to the plain list, so clearing the search box brings
        // back the full list.
        if (keyword != null && !keyword.isEmpty()) {
            request = ApiHelper.getApi(this).searchFollowList(keyword)
                    .b(Schedulers.io())
                    .a(new Action0() {
                        @Override
                        public void call() {
                            // The callback may run off the main thread, so view changes are posted
                            // through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mList.e();

                                    if (mList.getAdapter() != null && adapter.getUsers() != null) {
                                        mList.b();
                                    }
                                }
                            });
                        }
                    })
                    .a(AndroidSchedulers.mainThread());
        } else {
            request = ApiHelper.getApi(this).getFollowList(followType)
                    .b(Schedulers.io())
                    .a(new Action0() {
                        @Override
                        public void call() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mList.e();

                                    if (mList.getAdapter() != null && adapter.getUsers() != null) {
                                        mList.b();
                                    }
                                }
                            });
                        }
                    })
                    .a(AndroidSchedulers.mainThread());
        }

        subscription = Observable.subscribe(new Subscriber<Response<List<User>>>() {
            @Override
            public void onCompleted() {
                View emptyView = mList.getEmptyView();
                // Only an empty followers list shows the empty view, whose button opens
                // InviteFriendActivity; an empty following list or search result hides it.
                if(followType.equals("followers") && adapter.getUsers().isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                    Button buttonWelcomeMessage = (Button) emptyView.findViewById(R.id.button_welcome_message);
                    buttonWelcomeMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FollowListActivity.this, InviteFriendActivity.class);
                            startActivity(intent);
                        }
                    });

                }else{
                    emptyView.setVisibility(View.GONE);
                }
                // Paging is set up after every completed first-page load, using the nextPageUrl
                // stored in onNext.
                setupLoadMore(FollowListActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the list keeps what it already shows.
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onNext(Response<List<User>> listResponse) {
                // The parsed map is keyed by the rel part. A response carrying a rel="next" link
                // sets nextPageUrl to that page's URL; without one, nextPageUrl becomes null and
                // no more pages load.
                Map<String, String> links = ApiHelper.parseLinkHeaders(listResponse.headers());
                if (links.containsKey("rel=\"next\"")) {
                    nextPageUrl = links.get("rel=\"next\"");
                } else {
                    nextPageUrl = null;
                }

                List<User> users = listResponse.body();
                // A missing body is treated as an empty page, so the adapter always gets a list.
                if(users == null) {
                    users = new ArrayList<User>();
                }
                // The first response creates the adapter around the returned list. Later responses
                // clear and refill adapter.getUsers() in place, so a search or reload replaces
                // rather than appends.
                if(adapter == null) {
                    adapter = new UserListAdapter(FollowListActivity.this, users);
                    mList.setAdapter(adapter);
                } else {
                    adapter.getUsers().clear();
                    adapter.getUsers().addAll(users);
                    adapter.notifyDataSetChanged();
                }

            }
        }, request);

    }

    /**
     * Enables paging while a next page exists, otherwise turns the "load more" state off.
     */
    static void setupLoadMore(FollowListActivity activity) {
        // Called after the first page completes and after each appended page, so paging goes on
        // until a response lacks a next link.
        if (activity.nextPageUrl != null) {
            activity.mList.setOnScrollListener(new FollowListScrollListener(activity));
        } else {
            activity.mList.f();
            activity.mList.d();
        }
    }

    /**
     * Cancels any running request, logs the paging event, then fetches nextPageUrl.
     * FollowListLoadMoreAction clears isLoading, and FollowListNextPageSubscriber appends the
     * users. Callers must make sure nextPageUrl is non-empty, as FollowListScrollListener does.
     */
    static void loadNextPage(FollowListActivity activity) {
        if (activity.subscription != null && !activity.subscription.isUnsubscribed()) {
            activity.subscription.unsubscribe();
        }

        if (activity.followType.equals("followers")) {
            AnalyticsTracker.getInstance().logEvent("self.follower.more");
        } else if (activity.followType.equals("following")) {
            AnalyticsTracker.getInstance().logEvent("self.following.more");
        }

        // This request gives a raw okhttp Response, so FollowListNextPageSubscriber parses the
        // JSON body itself.
        Observable request = ApiHelper.get(activity, activity.nextPageUrl)
                .b(Schedulers.io())
                .a(new FollowListLoadMoreAction(activity));
        activity.subscription = Observable.subscribe(new FollowListNextPageSubscriber(activity), request);
    }

    @Subscribe
    public void updateFollowingList(FollowEvent event){
        // Only the following list reacts to follow events. List.remove matches by equals and
        // removes at most one entry.
        if(followType.equals("following") && adapter != null && adapter.getUsers() != null){
            adapter.getUsers().remove(event.user);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void updateBlockUser(BlockUserEvent event){
        if(adapter != null){
            // Iterating over a copy lets entries be removed from the live list without a
            // ConcurrentModificationException. Every entry with the blocked user's id is removed,
            // duplicates included.
            for(User user:new ArrayList<User>(adapter.getUsers())){
                if(user.getUserId().equals(event.user.getUserId())){
                    adapter.getUsers().remove(user);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

}
