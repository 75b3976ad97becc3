/*
 * Shows a paged message feed in a list with a swappable search mode, a points label and a "new
 * message" button that slides in and out. onActivityCreated builds the repository and list
 * listeners and then first-loads the feed. Scrolling drives everything after that: onScrolled sets
 * isLoading near the end of the list, and the idle state starts a next-page request for the feed
 * or for search results. Which one depends on whether the search container is visible. The shared
 * flags isRefreshing, hasNewMessage and isAnimatingNewMessageButton, plus one disposable per
 * request kind, keep requests and animations from overlapping, and onDestroy disposes every
 * request.
 */
package com.ixberel.swag.feature.inbox.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.base.ListFragment;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.Feed;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.ClearInboxEvent;
import com.ixberel.swag.eventbus.MessageIdsEvent;
import com.ixberel.swag.eventbus.MessageSourceEvent;
import com.ixberel.swag.eventbus.ResetEvent;
import com.ixberel.swag.feature.inbox.search.InboxSearchAdapter;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.NetworkUtils;
import com.ixberel.swag.utils.SpeedyLinearLayoutManager;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.utils.observer.CallbackObserver;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class FeedFragment extends ListFragment {

    private final static String TAG = "FeedFragment";

    /**
     * FIRST_LOAD appends the response to the adapter and stores the next-page link. REFRESH
     * prepends only feeds not already listed, leaves nextPageUrl unchanged and scrolls back to the
     * top when done.
     */
    private enum LoadAction {
        REFRESH,
        FIRST_LOAD
    }

    /**
     * Set in onAttach, which runs before onActivityCreated. It is used for the layout manager,
     * both adapters, keyboard calls and dimension lookups.
     */
    Context context;

    @BindView(R.id.edit_text_feed_search_input)
    public EditText mEditTextSearchInput;

    @BindView(R.id.view_group_feed_search_container)
    public ViewGroup mViewGroupSearchContainer;

    @BindView(R.id.image_button_feed_search)
    public ImageButton mImageButtonSearch;

    @BindView(R.id.text_view_my_points)
    public TextView mTextViewMyPoints;

    @BindView(R.id.text_view_feed_new_message_coming)
    public TextView mTextViewNewMessageComingButton;

    Repository repository;

    /**
     * Holds the first-page search request. While it is active, searchFeed drops new queries.
     */
    io.reactivex.disposables.Disposable messageDisposable;
    private io.reactivex.disposables.Disposable refreshDisposable;
    private io.reactivex.disposables.Disposable nextPageDisposable;
    io.reactivex.disposables.Disposable searchNextDisposable;
    private io.reactivex.disposables.Disposable pointsDisposable;

    SpeedyLinearLayoutManager layoutManager;

    FeedAdapter adapter;
    InboxSearchAdapter searchAdapter;

    /**
     * Link to the next page of search results, taken from response headers. An empty value stops
     * search paging in the idle scroll handler.
     */
    String searchNextPageUrl;

    /**
     * Set by ResetEvent. Cleared when a feed load finishes and when search opens. onScrolled moves
     * the button only while this is true.
     */
    boolean hasNewMessage = false;
    /**
     * Guards against starting a new button animation on every scroll event. It is set when an
     * animation starts and cleared in onAnimationEnd.
     */
    boolean isAnimatingNewMessageButton = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        repository = RepositoryProvider.createRepository();
        // Shows the points of the stored current user without a network call. onResume does the
        // network fetch.
        refreshPoints(false);

        layoutManager = new SpeedyLinearLayoutManager(context);
        mList.setLayoutManager(layoutManager);
        mList.setRefreshListener(new FeedRefreshListener(this));
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A fast fling turns media loading off. When scrolling settles it is turned
                    // back on, and loadMedia runs for every holder the adapter keeps, so rows that
                    // passed by during the fling get their media.
                    if (adapter != null && !adapter.isLoadMediaEnabled) {
                        adapter.isLoadMediaEnabled = true;
                        for (FeedAdapter.FeedViewHolder holder : adapter.viewHolders) {
                            holder.loadMedia(holder.feed);
                        }
                    }
                    // isLoading is true only after a downward scroll within the last five items.
                    // isRefreshing blocks a second page request while one is in flight. Search
                    // mode pages through searchNextPageUrl and feed mode through nextPageUrl.
                    if (isLoading && !isRefreshing) {
                        if (!isSearchVisible() && !TextUtils.isEmpty(nextPageUrl)) {
                            loadNextPage();
                        } else if (isSearchVisible() && !TextUtils.isEmpty(searchNextPageUrl)) {
                            if (searchNextPageUrl != null && !HttpUtils.isActive(searchNextDisposable)) {
                                com.orhanobut.logger.Logger.d("@Next " + searchNextPageUrl);
                                isRefreshing = true;
                                // The next link from the headers replaces searchNextPageUrl before
                                // the body is parsed. A response without a link therefore ends
                                // search paging.
                                searchNextDisposable = repository.getPageByUrl(searchNextPageUrl, new CallbackObserver<okhttp3.Response>() {
                                    @Override
                                    public void onItem(okhttp3.Response response) {
                                        searchNextPageUrl = HttpUtils.getNextLink(response.headers());
                                        Gson checkins = new Gson();
                                        // The anonymous TypeToken subclass keeps the generic type
                                        // List<InboxMessage> so that Gson can build typed
                                        // elements.
                                        Type listType = new TypeToken<List<InboxMessage>>() {
                                        }.getType();
                                        ResponseBody body = response.body();
                                        if (body == null) {
                                            onError(new NullPointerException(getString(R.string.error_empty_response_body)));
                                        } else {
                                            try {
                                                // string() reads the whole OkHttp body at once.
                                                // Parse errors and body read errors are passed to
                                                // onError instead of escaping the callback.
                                                List<InboxMessage> messages = checkins.fromJson(body.string(), listType);
                                                searchAdapter.appendItems(messages);
                                            } catch (Exception e) {
                                                onError(e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                        // The flag is cleared before the full re-render, so the
                                        // next idle scroll may request another page.
                                        isRefreshing = false;
                                        searchAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        e.printStackTrace();
                                        isRefreshing = false;
                                        mList.hideMoreProgress();
                                        Crashlytics.logException(e);
                                        ToastUtils2.show(FeedFragment.this.getActivity(), R.string.error_network);
                                    }
                                });
                            }
                        }
                    }

                    // Checks whether the last item is on screen. For example, with first visible
                    // index 15, 5 visible children and 20 items, 15 + 5 = 20 matches. If a page
                    // request is still running, the bottom progress is shown.
                    if (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount()
                            == layoutManager.getItemCount()) {
                        if (isRefreshing) {
                            mList.showMoreProgress();
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (adapter != null) {
                        // Close the open message box when the user starts dragging
                        if (adapter.activeHolder != null) {
                            ToastUtils2.hideKeyboard(adapter.context,
                                    (View) adapter.activeHolder.mSendMessageView.getChatInputEditText());
                            adapter.activeHolder.showBottomContainer(FeedAdapter.FeedItemBottomContainer.MESSAGE_BOX);
                            adapter.activeHolder = null;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling down (dy > 0) slides the button out and scrolling up slides it in. The
                // flag is set at once so the rest of the gesture does not restart the animation.
                if (hasNewMessage && !isAnimatingNewMessageButton && dy != 0) {
                    isAnimatingNewMessageButton = true;

                    if (dy > 0) {
                        animateNewMessageButton(false);
                    } else if (dy < 0) {
                        animateNewMessageButton(true);
                    }
                }

                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Example with 30 items: last visible index 26 is greater than 25, so a downward
                // scroll sets true. Index 25 sets false. Any upward or zero-dy scroll also resets
                // it to false.
                isLoading = lastVisiblePosition > (layoutManager.getItemCount() - 5) && dy > 0;

                // Visible-item updates apply only to the feed adapter, so they are skipped in
                // search mode or when the feed is empty.
                if (adapter != null && adapter.feeds.size() != 0 && !isSearchVisible()) {
                    adapter.updateVisibleItems();
                }
            }
        });
        mList.getRecyclerView().setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Vertical flings faster than 5000 in either direction turn off media loading
                // until the idle state. Returning false lets RecyclerView perform the fling
                // normally.
                if (adapter != null && Math.abs(velocityY) > 5000L) {
                    new StringBuilder().append(velocityY).append(" Start fling");
                    adapter.isLoadMediaEnabled = false;
                }
                return false;
            }
        });
        mEditTextSearchInput.addTextChangedListener(new TextWatcher() {
            // One timer per watcher. Each edit replaces it, so only the latest pending search
            // survives.
            private Timer searchTimer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                String query = mEditTextSearchInput.getText().toString();
                // Clearing the input empties the results and the query at once. searchFeed ignores
                // empty queries, so the delayed run that follows does nothing.
                if (TextUtils.isEmpty(query) && searchAdapter != null) {
                    searchAdapter.query = "";
                    searchAdapter.clearItems();
                    searchAdapter.notifyDataSetChanged();
                }

                // Restart the delay so the search only runs after typing pauses
                if (searchTimer != null) {
                    searchTimer.cancel();
                }

                searchTimer = new Timer();
                // TimerTask runs on the Timer's own thread, so the search is posted back to the UI
                // thread and skipped once the fragment is detached. Typing "abc" quickly cancels
                // the tasks for "a" and "ab", and only "abc" runs, 300 ms after the last key. The
                // query is captured when the edit happens.
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new SearchQueryRunnable(FeedFragment.this, query));
                        }
                    }
                }, 300);
            }
        });
        loadFeed(LoadAction.FIRST_LOAD);
    }

    /**
     * With a network, shows the refresh spinner, refreshes the feed and fetches points. Offline,
     * only a toast is shown and the list is left as is.
     */
    final void loadRequested(BaseActivity activity) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            mList.setRefreshing(true);
            loadFeed(LoadAction.REFRESH);
            refreshPoints(true);
        } else {
            ToastUtils2.show(activity, com.ixberel.swag.R.string.error_network);
        }
    }

    final void loadNextPage() {
        // nextPageUrl holds the link to the next feed page, and null means there is none. Only one
        // next-page request runs at a time.
        if (nextPageUrl == null || HttpUtils.isActive(nextPageDisposable)) {
            return;
        }
        com.orhanobut.logger.Logger.d("@Next " + nextPageUrl);
        // The same list object is given to LoadFeedAction and filled in onItem with the message
        // ids of the new page.
        ArrayList<String> loadedMessageIds = new ArrayList<>();
        isRefreshing = true;
        nextPageDisposable = repository.getFeedPage(nextPageUrl,
                new LoadFeedAction(this, loadedMessageIds),
                new CallbackObserver<okhttp3.Response>() {
                    @Override
                    public void onItem(okhttp3.Response response) {
                        // The link is replaced before parsing, so a last page without a next link
                        // makes the guard above stop further requests.
                        nextPageUrl = HttpUtils.getNextLink(response.headers());
                        Gson checkins = new Gson();
                        Type listType = new TypeToken<List<Feed>>() {
                        }.getType();
                        ResponseBody body = response.body();
                        if (body == null) {
                            onError(new NullPointerException(getString(R.string.error_empty_response_body)));
                        } else {
                            try {
                                List<Feed> feeds = checkins.fromJson(body.string(), listType);
                                for (Feed feed : feeds) {
                                    loadedMessageIds.add(feed.getMessageId());
                                }
                                // This is the last index before the page is appended: 19 when 20
                                // items are shown, so a 10-item page is inserted at 20..29.
                                final int lastIndex = adapter.getItemCount() - 1;
                                adapter.addFeeds(feeds);
                                // Inserting only the new range keeps existing rows bound instead
                                // of rebinding the whole list.
                                adapter.notifyItemRangeInserted(lastIndex + 1, feeds.size());
                            } catch (Exception e) {
                                onError(e);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        isRefreshing = false;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        e.printStackTrace();
                        isRefreshing = false;
                        mList.hideMoreProgress();
                        Crashlytics.logException(e);
                        ToastUtils2.show(FeedFragment.this.getActivity(), R.string.error_network);
                    }
                });
    }

    /**
     * Posts the loaded ids with the FEED source. loadNextPageForMessageDetail posts an empty list
     * when no feed page can be loaded.
     */
    static void postLoadedMessageIds(List<String> loadedMessageIds) {
        com.orhanobut.logger.Logger.d("Post load next page message ids from feed to MessageDetailActivity");
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageIdsEvent(Message.Source.FEED, loadedMessageIds));
    }

    /**
     * Runs one feed request at a time. The lambda given to getFeed holds the cleanup: it stops the
     * spinner, hides the new-message button, clears hasNewMessage and, for REFRESH, jumps to the
     * top.
     */
    private void loadFeed(final FeedFragment.LoadAction action) {
        if (HttpUtils.isActive(refreshDisposable)) {
            return;
        }
        refreshDisposable = repository.getFeed(() -> {
            mList.setRefreshing(false);
            mTextViewNewMessageComingButton.setVisibility(View.GONE);
            hasNewMessage = false;
            if (LoadAction.REFRESH == action) {
                mList.getRecyclerView().scrollToPosition(0);
            }
        }, new CallbackObserver<Response<List<Feed>>>() {
            @Override
            public void onItem(Response<List<Feed>> response) {
                // Only the first load takes the next link. A refresh fetches the newest page, so
                // keeping nextPageUrl lets paging continue past the older pages already listed.
                if (LoadAction.FIRST_LOAD == action) {
                    nextPageUrl = HttpUtils.getNextLink(response.headers());
                }
                final List<Feed> feedList = response.body();
                // The adapter is created and attached on the first successful response. After
                // that, the same adapter is reused.
                if (adapter == null) {
                    adapter = new FeedAdapter(context, repository);
                    adapter.addFeeds(feedList);
                    mList.setAdapter(adapter);
                } else {
                    switch (action) {
                        case FIRST_LOAD:
                            adapter.addFeeds(feedList);
                            break;
                        case REFRESH:
                            // Deduplication uses Feed equality through contains. Example: the list
                            // holds A, B, C and the refresh returns X, Y, A, B, so X, Y are
                            // prepended to give X, Y, A, B, C.
                            List<Feed> newFeedList = new ArrayList<>();
                            for (Feed feed : feedList) {
                                if (!adapter.feeds.contains(feed)) {
                                    newFeedList.add(feed);
                                }
                            }
                            adapter.feeds.addAll(0, newFeedList);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                ToastUtils2.show(FeedFragment.this.getActivity(), R.string.error_network);
            }
        });
    }

    /**
     * With refresh false, shows cached user points synchronously. Otherwise it fetches the user
     * unless a fetch is already running. Failures leave the label unchanged.
     */
    private void refreshPoints(boolean refresh) {
        if (!refresh) {
            showPoints(Repository.getCurrentUser());
            return;
        }

        if (HttpUtils.isActive(pointsDisposable)) {
            return;
        }
        pointsDisposable = repository.fetchMe(new CallbackObserver<User>() {
            @Override
            public void onItem(User user) {
                showPoints(user);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    private void showPoints(User user) {
        String points;
        // Shows "--" when the user, balances or points are missing. Otherwise the points are
        // formatted for the default locale, for example 12345 becomes "12,345" in an English
        // locale.
        if (user == null || user.getBalances() == null || user.getBalances().getPoints() == null) {
            points = "--";
        } else {
            points = NumberFormat.getInstance().format(user.getBalances().getPoints());
        }
        mTextViewMyPoints.setText(points);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points are refetched on every resume, and rows are rebound in case state changed while
        // paused.
        refreshPoints(true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            final FeedAdapter feedAdapter = adapter;
            // Releases the player of each held view holder by its playerIndex when the fragment
            // pauses.
            for (int index = 0; index < feedAdapter.viewHolders.size(); index++) {
                feedAdapter.playerManager.releasePlayer(feedAdapter.viewHolders.get(index).playerIndex);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are disposed before super.onDestroy(). The adapter's player manager is released
        // and dropped along with them.
        HttpUtils.dispose(refreshDisposable);
        HttpUtils.dispose(nextPageDisposable);
        HttpUtils.dispose(searchNextDisposable);
        HttpUtils.dispose(pointsDisposable);
        HttpUtils.dispose(messageDisposable);
        /// Adapter dispose
        if (adapter != null) {
            adapter.playerManager.releaseAll();
            adapter.playerManager = null;
            HttpUtils.dispose(adapter.disposable);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateMyPoints(ClearInboxEvent event) {
        refreshPoints(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNewMessageComing(ResetEvent event) {
        hasNewMessage = true;
        animateNewMessageButton(true);
    }

    private void animateNewMessageButton(final boolean show) {
        // The offset is the button height plus its top margin, for example 48 + 16 = 64. Show
        // animates translationY to 64 and hide to -64. Because translationY is absolute, repeated
        // calls move between these two positions.
        float offsetY = mTextViewNewMessageComingButton.getHeight()
                + context.getResources().getDimensionPixelSize(R.dimen.margin_top_feed_new_message_coming_button);
        if (!show) {
            offsetY = -offsetY;
        }
        mTextViewNewMessageComingButton.animate()
                .translationY(offsetY)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mTextViewNewMessageComingButton.setVisibility(View.VISIBLE);
                        isAnimatingNewMessageButton = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (!show) {
                            mTextViewNewMessageComingButton.setVisibility(View.GONE);
                        }
                        isAnimatingNewMessageButton = false;
                    }
                });
    }

    @OnClick(R.id.image_button_feed_search)
    public void onClickSearchButton() {
        // Entering search disables swipe-to-refresh, creates the search adapter once, empties it
        // and swaps it onto the list. The feed adapter is kept so cancelling can reattach it.
        if (!isSearchVisible()) {
            mList.getSwipeToRefresh().setEnabled(false);

            if (searchAdapter == null) {
                searchAdapter = new InboxSearchAdapter(context, new FeedInboxItemClickListener(this));
            }
            searchAdapter.clearItems();

            mList.setAdapter(searchAdapter);
        }
        mTextViewNewMessageComingButton.setVisibility(View.GONE);
        hasNewMessage = false;
        mViewGroupSearchContainer.setVisibility(View.VISIBLE);
        ToastUtils2.showKeyboard(context, mEditTextSearchInput);
    }

    /**
     * Search mode is defined only by the container's visibility. The scroll handlers, search entry
     * and paging all read it.
     */
    final boolean isSearchVisible() {
        return mViewGroupSearchContainer.getVisibility() == View.VISIBLE;
    }

    @OnClick(R.id.button_feed_search_cancel)
    public void onClickSearchCancel() {
        // Clearing the text fires the watcher, which empties the search results. The feed is then
        // refreshed and reattached, and swipe-to-refresh is enabled again.
        ToastUtils2.hideKeyboard(context, (View) mEditTextSearchInput);
        mViewGroupSearchContainer.setVisibility(View.GONE);
        mEditTextSearchInput.setText("");
        loadFeed(LoadAction.REFRESH);
        mList.setAdapter(adapter);
        mList.getSwipeToRefresh().setEnabled(true);
    }

    @OnClick(R.id.text_view_my_points)
    public void onClickMyPoints() {
        IntentNavigator.openPurchase(getActivity(), true);
    }

    @OnClick(R.id.text_view_feed_new_message_coming)
    public void onClickNewMessageComing() {
        loadFeed(LoadAction.REFRESH);
    }

    /**
     * Jumps to the top at once. REFRESH jumps there again when the load finishes.
     */
    public final void scrollToTopAndRefresh() {
        mList.getRecyclerView().scrollToPosition(0);

        loadFeed(LoadAction.REFRESH);
    }

    @Subscribe
    public void loadNextPageForMessageDetail(MessageSourceEvent event) {
        // A detail screen asks for more feed messages. If the source is not the feed, or no next
        // page exists, an empty id list is posted.
        if (Message.Source.FEED == event.source && !TextUtils.isEmpty(nextPageUrl)) {
            loadNextPage();
        } else {
            FeedFragment.postLoadedMessageIds(new ArrayList<String>());
        }
    }

    void searchFeed(final String query) {
        // Ignores new queries while a search request is running, and ignores empty queries.
        if (HttpUtils.isActive(messageDisposable) || TextUtils.isEmpty(query)) {
            return;
        }
        AnalyticsEvents.trackSearch(query);
        messageDisposable = repository.searchInbox(query, new CallbackObserver<Response<List<InboxMessage>>>() {
            @Override
            public void onItem(final Response<List<InboxMessage>> response) {
                // Search results replace the current list. The query is stored on the adapter only
                // when results exist.
                searchNextPageUrl = HttpUtils.getNextLink(response.headers());
                List<InboxMessage> messageList = response.body();
                searchAdapter.clearItems();
                if (messageList.size() != 0) {
                    searchAdapter.query = query;
                    searchAdapter.appendItems(response.body());
                }
            }

            @Override
            public void onCompleted() {
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                ToastUtils2.show(FeedFragment.this.getActivity(), R.string.error_network);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return com.ixberel.swag.R.layout.fragment_feed;
    }

}
