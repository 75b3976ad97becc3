/*
 * Screen that lists followers or followed users, chosen by the "followType" intent extra. onCreate
 * sets the title and, for "following", a debounced search box; loadFollowList then fetches the
 * first page and feeds it to ListResponseConsumer, with StopLoadingAction and EmptyViewAction
 * handling termination and completion. configureLoadMore installs a scroll listener that loads
 * nextPageUrl pages through ResponseBodyConsumer and UpdateListRunnable, and UpdateListRunnable
 * calls configureLoadMore again. The fields adapter, nextPageUrl and loadingMore are
 * package-private so that these helper classes can read and write them. EventBus handlers remove
 * unfollowed or blocked users from the adapter.
 */
package com.ixberel.swag.feature.follow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.adapter.UserListAdapter;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.UserEvent;
import com.ixberel.swag.eventbus.UserFlagEvent;
import com.ixberel.swag.utils.Analytics;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FollowListActivity extends BaseActivity {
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
     * Either "followers" or "following", as compared in onCreate, EmptyViewAction and
     * updateFollowingList; any other value gets neither branch's setup.
     */
    String followType;
    UserListAdapter adapter;
    /**
     * Next-page URL parsed from the last response's headers by HttpUtils.getNextLink; when it is
     * null, configureLoadMore removes the load-more listener instead of installing one.
     */
    String nextPageUrl;
    /**
     * Set by onScrolled when the last item is in view, and read only when scrolling stops.
     */
    private boolean scrolledToEnd = false;
    /**
     * Blocks a second page request while one is running; it is set before the request starts and
     * cleared by LoadCompleteAction when the request ends.
     */
    boolean loadingMore = false;
    /**
     * Latest text from the search box, read by the debounced task when it fires.
     */
    String searchText;
    /**
     * Subscription of the current first-page load, kept so that a newer load can dispose of it
     * before starting.
     */
    private io.reactivex.disposables.Disposable listDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        followType = getIntent().getStringExtra("followType");
        int type = 0;
        if (followType.equals("followers")) {
            type = R.string.profile_self1_follower;

            Analytics.getInstance().trackEvent("followers");
            // Only the following list offers search, so the followers list hides the search
            // layout.
            mLayoutSearch.setVisibility(View.GONE);
        } else if (followType.equals("following")) {
            type = R.string.profile_self1_following;

            Analytics.getInstance().trackEvent("following");
            mInputSearch.addTextChangedListener(new TextWatcher() {
                // Each edit replaces this Timer, because a cancelled Timer cannot schedule new
                // tasks.
                private Timer timer = new Timer();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    searchText = editable.toString();

                    // Restart the 300 ms debounce on every edit
                    timer.cancel();
                    timer = new Timer();
                    // Example: typing "a" schedules a load 300 ms later; typing "b" 100 ms after
                    // that cancels it and schedules a new load 300 ms after "b", so only one load,
                    // for "ab", runs.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the timer's background thread, so the load,
                            // which touches views, is posted to the UI thread.
                            runOnUiThread(() -> loadFollowList(searchText));
                        }
                    }, 300);
                }
            });
        }

        mTextTitle.setText(type);

        LinearLayoutManager glManager = new LinearLayoutManager(FollowListActivity.this);
        glManager.setOrientation(LinearLayoutManager.VERTICAL);

        mList.setLayoutManager(glManager);
        // Pull-to-refresh clears the current items and reloads the list without a query, whatever
        // text is in the search box.
        mList.setRefreshListener(() -> {
            if (adapter != null && adapter.getItems() != null) adapter.clearItems();
            loadFollowList(null);
        });


        loadFollowList(null);
    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_follow_list;
    }

    /**
     * Wired to the back button by FollowListActivity_ViewBinding, not by an id on this annotation.
     */
    @OnClick
    public void goBack() {
        finish();
    }

    /**
     * Shows the progress indicator and starts a new first-page request: a non-empty query searches
     * the follow list, and a null or empty query fetches the list for followType.
     */
    private void loadFollowList(String searchQuery) {
        if (!TextUtils.isEmpty(searchQuery)) {
            // Only non-empty queries are passed to search tracking.
            AnalyticsEvents.trackSearch(searchQuery);
        }

        mList.showProgress();

        io.reactivex.Observable<retrofit2.Response<List<User>>> observable;
        if (searchQuery != null && !searchQuery.isEmpty()) {
            observable = ApiHelper.getApi(FollowListActivity.this).searchFollowList(searchQuery);
        } else {
            observable = ApiHelper.getApi(FollowListActivity.this).getFollowList(followType);
        }

        // Disposing the previous request first stops a slow earlier response, such as one for an
        // older search term, from being delivered after a newer load has started.
        if (listDisposable != null) {
            listDisposable.dispose();
        }
        // Network work runs on the io scheduler. doOnTerminate comes before observeOn, so
        // StopLoadingAction can run on a background thread, and for that reason it posts its work
        // with runOnUiThread. Results and completion are observed on the main thread.
        listDisposable = observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnTerminate(new StopLoadingAction(FollowListActivity.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListResponseConsumer(FollowListActivity.this), Throwable::printStackTrace, new EmptyViewAction(FollowListActivity.this));
        getDisposables().add(listDisposable);
    }

    /**
     * Called after each page arrives: when a next page exists it installs a fresh scroll listener;
     * otherwise it removes the load-more listener and hides the bottom progress.
     */
    final void configureLoadMore() {
        if (nextPageUrl != null) {
            mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    LinearLayoutManager layoutManager = (LinearLayoutManager)
                            recyclerView.getLayoutManager();

                    int firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();

                    // Example: first visible index 10 plus 8 visible children equals 18 items in
                    // total, so the last item is on screen and scrolledToEnd becomes true.
                    scrolledToEnd = (firstVisibleItemIndex + visibleItemCount == totalItemCount);
                }


                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // A page is fetched only when scrolling has settled at the end, no page load
                    // is running, and a non-empty next URL exists.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledToEnd && !loadingMore
                            && nextPageUrl != null && !nextPageUrl.isEmpty()) {
                        // reached end of list
                        mList.showMoreProgress();

                        // Set before subscribing, so idle events that arrive during the request
                        // are ignored.
                        loadingMore = true;

                        // This chain has no observeOn, so ResponseBodyConsumer and
                        // LoadCompleteAction run off the main thread and post their UI work with
                        // runOnUiThread themselves.
                        getDisposables().add(ApiHelper.get(FollowListActivity.this, nextPageUrl)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .doOnTerminate(new LoadCompleteAction(FollowListActivity.this))
                                .subscribe(new ResponseBodyConsumer(FollowListActivity.this), Throwable::printStackTrace));
                    }
                }
            });
        } else {
            mList.removeMoreListener();
            mList.hideMoreProgress();
        }
    }


    /**
     * Remove users from following list.
     */
    @Subscribe
    public void updateFollowingList(UserFlagEvent event) {
        if (followType.equals("following")) {

            if (adapter != null && adapter.getItems() != null) {
                adapter.removeItemObject(event.user);
            }
        }
    }

    /**
     * Remove users that are blocked by you from list.
     */
    @Subscribe
    public void updateBlockUser(UserEvent event) {
        if (adapter != null) {
            // Iterates over a copy, because removeItemObject may change the adapter's list during
            // the loop; each entry with the blocked user's id is removed.
            for (User user : new ArrayList<>(adapter.getItems())) {
                if (user.getUserId().equals(event.user.getUserId())) {
                    adapter.removeItemObject(user);
                }
            }
        }
    }
}
