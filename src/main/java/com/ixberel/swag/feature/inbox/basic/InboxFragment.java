/*
 * A fragment that shows inbox messages in a pull-to-refresh list, with filter tabs, keyword
 * search, paging and swipe-to-hide. loadMessages picks the API call from currentFilter and source,
 * InboxResponseObserver selects which returned messages to keep, and bindSenders resolves each
 * sender from DataCache or the API before the adapter is updated and a MessageListEvent is posted.
 * Paging relies on nextPageUrl, which is read from the response headers and consumed by
 * loadNextPage when scrolling stops near the end. The flags isLoading and isRefreshing are shared
 * between the scroll listener, loadNextPage, bindSenders and onLoadFailed. EventBus subscriptions
 * trigger refreshes, page loads and point badge updates.
 */
package com.ixberel.swag.feature.inbox.basic;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.base.ListFragment;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ApiService;
import com.ixberel.swag.data.api.ExponentialBackoffRetryDelay;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.data.local.DataCache;
import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.eventbus.ClearInboxEvent;
import com.ixberel.swag.eventbus.ReloadEvent;
import com.ixberel.swag.eventbus.TimestampEvent;
import com.ixberel.swag.eventbus.MessageListEvent;
import com.ixberel.swag.eventbus.MessageSourceEvent;
import com.ixberel.swag.eventbus.UserEvent;
import com.ixberel.swag.eventbus.InboxMessageEvent;
import com.ixberel.swag.eventbus.NsfwChangedEvent;
import com.ixberel.swag.eventbus.RatingEvent;
import com.ixberel.swag.feature.flightcheck.tutorial.TabNavigator;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.NetworkUtils;
import com.ixberel.swag.utils.RecyclerDividerProvider;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.utils.ToastUtils;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.utils.observer.CallbackObserver;
import com.ixberel.swag.widget.currentpoint.CurrentPointView;
import com.malinskiy.superrecyclerview.swipe.SwipeDismissRecyclerViewTouchListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Inbox list with filter tabs, keyword search and paging. The next-page link is kept in nextPageUrl.
 */
public class InboxFragment extends ListFragment implements MessageListAdapter.ItemListener, SwipeDismissRecyclerViewTouchListener.DismissCallbacks
{
    /**
     * Zip of the three folder-count calls; a live value stops a second set of counts from
     * starting, and hideFilterMenu disposes it so the next opening loads fresh counts.
     */
    private Disposable badgeSubscription;
    /**
     * Read from the arguments in onCreate; INBOX is sent to the API as null and any other value as
     * its toString, and it tags every MessageListEvent this fragment posts.
     */
    private Message.Source source;

    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.text_my_current_point)
    CurrentPointView mTextMyCurrentPoint;

    @BindView(R.id.input_inbox_search)
    EditText mInputSearch;

    /**
     * Set by the search watcher and reset to null by an empty query or cancelSearch; copied into
     * adapter.tag when senders finish binding, and passed to the API on a ReloadEvent refresh.
     */
    String searchKeyword;

    /**
     * Page request started by loadNextPage; while it is live and not disposed, a second page
     * request is refused.
     */
    private Disposable loadMoreSubscription;
    /**
     * Sender lookup run by bindSenders; while it is live, bindSenders returns without doing
     * anything, so that list of messages is dropped rather than queued.
     */
    private Disposable userFetchSubscription;

    /**
     * Built lazily by ensureAdapter; onNsfwChanged sets it back to null so the next bind creates a
     * fresh one.
     */
    MessageListAdapter adapter;

    @BindView(R.id.layout_inbox_action)
    ViewGroup mLayoutInboxAction;

    @BindView(R.id.layout_inbox_filter)
    ViewGroup mLayoutInboxFilter;

    @BindView(R.id.layout_inbox_search)
    ViewGroup mLayoutSearch;

    @BindView(R.id.toolbar)
    ViewGroup mToolbar;

    @BindView(R.id.text_inbox_filter_locked)
    TextView mTextInboxFilterLocked;

    @BindView(R.id.text_inbox_filter_unlocked)
    TextView mTextInboxFilterUnlocked;

    @BindView(R.id.text_inbox_filter_all)
    TextView mTextInboxFilterAll;

    /**
     * Turned into the isLocked and isUnread request flags in loadMessages; each filter click sets
     * it before reloading.
     */
    private InboxFilter currentFilter = InboxFilter.ALL;
    private Disposable loadSubscription;
    /**
     * Refreshes only when a network is available, otherwise stops the spinner and shows the
     * network error; it is detached while the search bar is open.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = () -> {
        boolean canNetwork = NetworkUtils.isNetworkAvailable(context);
        if (canNetwork) {
            mList.setRefreshing(true);
            loadMessages(InboxAction.REFRESH, null);
            updateMyPointAfterPurchasing(new ClearInboxEvent());
        } else {
            mList.setRefreshing(false);
            withActivity(activity -> ToastUtils.show(activity, StringResources.getString(R.string.error_network)));
        }
    };

    /**
     * Its progress.tutorialEnabled flag switches loading, avatar taps and reloadAdapter over to
     * locally held messages.
     */
    private TutorialUnlockManager appConfig = RepositoryProvider.createUserRepository();

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_inbox;
    }

    /**
     * Passes the ids of every row in adapter order, so the detail screen can move through the
     * whole list starting at the tapped position.
     */
    @Override
    public final void onItemClick(int position) {
        ArrayList<String> messageIdList = new ArrayList<>();
        for (MessageListAdapter.WrappedMessageData data : adapter.getItems()) {
            messageIdList.add(data.getMessageId());
        }
        IntentNavigator.openMessageDetailByIds(context, messageIdList, position, Message.Source.INBOX);
    }

    @Override
    public final void onAvatarClick(int position) {
        // With the tutorial on, an avatar tap behaves like a row tap instead of opening the
        // sender's profile.
        if (appConfig.progress.tutorialEnabled) {
            this.onItemClick(position);
        } else {
            IntentNavigator.openProfileById(context,
                    ((MessageListAdapter.WrappedMessageData) adapter.getItem(position)).senderId, "other");
        }
    }

    /**
     * The source is stored under the "source" key, which onCreate reads back into the source
     * field.
     */
    public static InboxFragment newInstance(Message.Source source) {
        InboxFragment fragment = new InboxFragment();
        Bundle args = new Bundle();
        args.putSerializable("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle args) {
        super.onCreate(args);
        if (getArguments() != null) {
            this.source = (Message.Source) getArguments().getSerializable("source");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clears the loading state that showPointBadge sets on the point view.
        mTextMyCurrentPoint.setLoading(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before anything below touches mTextTitle or the filter layouts.
        ButterKnife.bind(this, rootView);

        mTextTitle.setText(getString(R.string.inbox0_title));

        mList.addItemDecoration(RecyclerDividerProvider.createDivider());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh runs refreshListener; searchInbox removes it and cancelSearch puts it
        // back.
        mList.setRefreshListener(refreshListener);

        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // isLoading is set by onScrolled below, and isRefreshing is true while a page load
                // or sender bind is running.
                com.orhanobut.logger.Logger.d(String.format("%s, %s, %s, %s", InboxFragment.this.isLoading, isRefreshing, newState, nextPageUrl));
                // When scrolling stops near the end, the next page is requested, but only if no
                // page load is running and a next link is stored in nextPageUrl.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isLoading && !isRefreshing) {
                        if (!TextUtils.isEmpty(nextPageUrl)) {
                            loadNextPage();
                        }
                    }
                    // If the last row is on screen while a page load runs, the footer progress is
                    // shown; for example 5 children from position 45 in 50 items gives 45 + 5 =
                    // 50.
                    int visibleItemCount = layoutManager.getChildCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItem + visibleItemCount == layoutManager.getItemCount()) {
                        if (isRefreshing) {
                            mList.showMoreProgress();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The second variable holds the total item count; with 50 items, a last visible
                // position of 41 is past 50 - 10 = 40, so a downward scroll sets isLoading and any
                // other scroll clears it.
                int lastLoadedItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getItemCount();
                if (lastLoadedItemPosition > visibleItemCount - 10 && dy > 0)
                    isLoading = true;
                else
                    isLoading = false;
            }
        });
        // This fragment supplies canDismiss and onDismiss for the swipe gesture.
        mList.setupSwipeToDismiss(this);

        // The first load uses LOAD_MORE so that the next-page link is stored and the messages are
        // appended to the adapter.
        loadMessages(InboxAction.LOAD_MORE, null);

        return rootView;
    }

    /**
     * Cancels the previous list request before starting a new one, and stamps the request with the
     * current time in seconds.
     */
    void loadMessages(InboxAction action, String keyword) {
        HttpUtils.dispose(loadSubscription);
        long timestamp = System.currentTimeMillis() / 1000L;

        Boolean isLocked = null;
        Boolean isUnread = null;
        // Each filter sets at most one of the two flags, and ALL leaves both null.
        switch (currentFilter) {
            case LOCKED:
                isLocked = true; break;

            case UNLOCKED:
                isLocked = false; break;

            case UNREAD:
                isUnread = false; break;

            case READ:
                isUnread = true; break;

            case ALL:
                isLocked = isUnread = null; break;
        }

        // With the tutorial on, no request is made: a single value is emitted on the main thread
        // to ReloadConsumer, and errors go to showError.
        if (appConfig.progress.tutorialEnabled) {
            getDisposables().add(Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> com.orhanobut.logger.Logger.d(throwable.getLocalizedMessage()))
                    .subscribe(new ReloadConsumer(this), this::showError));
        } else {
            // The server call receives the source, timestamp, both filter flags and the keyword,
            // which callers other than updateMessageList pass as null.
            Observable<Response<List<InboxMessage>>> observable =
                    ApiHelper.getApi(context)
                            .getInbox(source.equals(Message.Source.INBOX) ? null : source.toString(), timestamp, isLocked, isUnread, keyword);

            // The request runs on the io scheduler and the result is handled on the main thread;
            // the spinner stops when the stream terminates, and the result is debounced by one
            // second before InboxResponseObserver receives it.
            loadSubscription = (Disposable) observable
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> mList.setRefreshing(false))
                    .debounce(1L, TimeUnit.SECONDS)
                    .subscribeWith(new InboxResponseObserver(action, timestamp));
            getDisposables().add(loadSubscription);
        }
    }

    /**
     * Replaces all rows with the messages held in appConfig.progress, creating the adapter first
     * if it does not exist.
     */
    final void reloadAdapter() throws Exception {
        ensureAdapter();
        adapter.clearItems();
        adapter.addInboxMessages(appConfig.progress.inboxMessages);
    }

    /**
     * Fetches the page named by nextPageUrl; with no link, or while another page request is live,
     * it posts an empty MessageListEvent so listeners still get a reply.
     */
    private void loadNextPage() {
        if (!TextUtils.isEmpty(nextPageUrl) && (loadMoreSubscription == null || loadMoreSubscription.isDisposed())) {
            // Marks a page load as running; bindSenders clears this when it terminates, and
            // onLoadFailed clears it on errors.
            isRefreshing = true;
            // No observeOn is applied, so the handlers below, including the EventBus post, run on
            // the io scheduler.
            loadMoreSubscription = ApiHelper.get(context, nextPageUrl)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(rawResponse -> {
                        if (!rawResponse.isSuccessful()) {
                            throw new ApiRequestException(rawResponse.message());
                        }
                        // The stored link is replaced by the one in these headers, so a response
                        // without a next link ends paging.
                        nextPageUrl = HttpUtils.getNextLink(rawResponse.headers());
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<InboxMessage>>() {}.getType();
                        ResponseBody rawBody = rawResponse.body();
                        List<InboxMessage> body;
                        if (rawBody != null) {
                            try {
                                // The body is parsed by hand with Gson into a list of InboxMessage
                                // because this raw call does not return typed objects.
                                body = gson.fromJson(rawBody.string(), type);

                            } catch (Exception e) {
                                throw e;
                            }
                        } else {
                            throw new NullPointerException(getString(R.string.error_empty_response_body));
                        }
                        // A timestamp of -1 makes bindSenders skip the TimestampEvent, because a
                        // page load does not change the list's time stamp.
                        bindSenders(body, InboxAction.LOAD_MORE, -1);
                        // This event carries the unbound page straight away; bindSenders posts
                        // another event when its senders are resolved.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageListEvent(this.source, body));
                    }, throwable -> {
                        throwable.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(throwable);
                        ToastUtils2.show(this.getActivity(), R.string.error_network);
                        onLoadFailed();
                    });
            getDisposables().add(loadMoreSubscription);
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageListEvent(this.source, new ArrayList<>()));
        }
    }

    /**
     * Resolves the sender of every message, attaches the results with setSenderInfo, then applies
     * the list to the adapter according to the action.
     */
    private void bindSenders(List<InboxMessage> inboxMessages, InboxAction action, long timestamp) {
        if (userFetchSubscription != null && !userFetchSubscription.isDisposed()) {
            return;
        }

        List<Observable<User>> observableList = new ArrayList<>();
        Map<String, User> userMap = new HashMap<>();
        // The shared user cache is read and extended here; contains and indexOf depend on how User
        // compares.
        List<User> cachedUsers = DataCache.getInstance().users;

        // One observable is made per message, in list order, so a sender who appears twice is
        // looked up twice.
        for (InboxMessage m : inboxMessages) {
            User user = new User(m.getSender());
            Observable<User> observable;
            // Cached users are emitted at once on the computation scheduler, while the others are
            // fetched with a retrying public-profile call on io.
            if (cachedUsers.contains(user)) {
                observable = Observable.<User>create(emitter -> {
                    emitter.onNext(cachedUsers.get(cachedUsers.indexOf(user)));
                    emitter.onComplete();
                }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
            } else {
                observable = ApiHelper.getApi(context)
                        .getUserPublic(m.getSender())
                        .retryWhen(new ExponentialBackoffRetryDelay(3))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
            }
            // Seeds the map with a placeholder user for each sender id; the zip below replaces
            // each entry with the resolved user.
            userMap.put(m.getSender(), user);
            observableList.add(observable);
        }

        // Zip emits one array in the order of observableList, so index i matches message i; with
        // an empty list nothing is emitted and only the completion handler runs, adding no rows
        // and posting an empty MessageListEvent.
        userFetchSubscription = Observable.zip(observableList, objects -> {
            List<Object> userList = Arrays.asList(objects);
            for (int i = 0; i < inboxMessages.size(); i++) {
                User sender = (User) userList.get(i);
                // The sender id is set on each resolved user explicitly, so the map and cache are
                // keyed by the id taken from the message.
                sender.setUserId(inboxMessages.get(i).getSender());

                userMap.put(sender.getUserId(), sender);

                if (!cachedUsers.contains(sender)) {
                    cachedUsers.add(sender);
                }
            }
            return userMap;
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    isRefreshing = false;
                    mList.hideMoreProgress();
                    mList.setRefreshing(false);
                })
                .subscribe(m -> {
                    for (int i = 0; i < inboxMessages.size(); i++) {
                        InboxMessage inboxMessage = inboxMessages.get(i);
                        inboxMessage.setSenderInfo(m.get(inboxMessage.getSender()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Crashlytics.logException(throwable);
                    if (getActivity() != null) {
                        ToastUtils2.show(InboxFragment.this.getActivity(), R.string.error_network);
                    }
                    onLoadFailed();
                }, () -> {
                    ensureAdapter();
                    if (adapter != null) {
                        adapter.tag = searchKeyword;
                    }
                    List<InboxMessage> responses = new ArrayList<>(inboxMessages.size());
                    // Clearing the pool drops recycled row views so that none are reused after the
                    // data has changed.
                    mList.getRecyclerView().getRecycledViewPool().clear();
                    // FILTER clears the rows and then appends, LOAD_MORE only appends, and REFRESH
                    // adds each message one at a time.
                    if (action != InboxAction.REFRESH) {
                        if (action == InboxAction.FILTER) {
                            adapter.clearItems();
                        }
                        adapter.addInboxMessages(inboxMessages);
                        responses.addAll(inboxMessages);

                    } else {
                        // This walks backwards, inserting each message at index 0 of responses, so
                        // responses ends up in server order; for example [a, b, c] is visited c,
                        // b, a and ends as [a, b, c].
                        for (int i = inboxMessages.size() - 1; i >= 0; i--) {
                            adapter.addItem(new MessageListAdapter.WrappedMessageData(inboxMessages.get(i)));
                            responses.add(0, inboxMessages.get(i));
                        }
                    }
                    // Only loads started through loadMessages carry a real timestamp; page loads
                    // pass -1 and skip this event.
                    if (timestamp != -1L) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TimestampEvent(timestamp));
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageListEvent(source, responses));
                });

        getDisposables().add(userFetchSubscription);
    }

    /**
     * Creates the adapter only once; it is attached to the list and freezeData is called on it
     * before first use.
     */
    private void ensureAdapter() {
        if (adapter == null) {
            adapter = new MessageListAdapter(context, this);
            adapter.freezeData();
            mList.setAdapter(adapter);
        }
    }

    /**
     * Clearing isRefreshing lets the scroll listener ask for the page again later;
     * InboxRefreshTask then runs through withActivity.
     */
    private void onLoadFailed() {
        isRefreshing = false;
        withActivity(new InboxRefreshTask(this));
    }

    final void finishRefresh() {
        mList.hideMoreProgress();
        mList.setRefreshing(false);
    }

    /**
     * Tells bindSenders how to apply the results: merge into the current rows, replace them, or
     * append after them.
     */
    enum InboxAction {
        REFRESH, FILTER, LOAD_MORE
    }

    /**
     * Receives the result of loadMessages and chooses which messages go on to bindSenders.
     */
    private final class InboxResponseObserver extends CallbackObserver<Response<List<InboxMessage>>>
    {
        private final InboxAction action;
        private final long timestamp;

        public InboxResponseObserver(InboxAction action, long timestamp) {
            this.action = action;
            this.timestamp = timestamp;
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onItem(Response<List<InboxMessage>> response) {
            // A refresh keeps the stored next-page link, so pulling to refresh does not reset
            // where paging continues.
            if (action != InboxAction.REFRESH) {
                nextPageUrl = HttpUtils.getNextLink(response.headers());
            }
            List<InboxMessage> messageList = response.body();
            List<InboxMessage> filterList = new ArrayList<>();
            com.orhanobut.logger.Logger.d(Integer.valueOf(messageList.size()));
            // REFRESH keeps only messages not already in the adapter, LOAD_MORE keeps all of them,
            // and FILTER keeps all of them only once the adapter exists; any other case passes an
            // empty list. For example, a refresh returning five messages, three of them already
            // shown, passes on two.
            if (adapter != null && action == InboxAction.REFRESH) {
                for (InboxMessage m : messageList) {
                    if (!adapter.containsItem(new MessageListAdapter.WrappedMessageData(m))) {
                        filterList.add(m);
                    }
                }
            } else if ((action == InboxAction.LOAD_MORE) ||
                    (adapter != null && action == InboxAction.FILTER)) {
                filterList.addAll(messageList);
            }
            bindSenders(filterList, action, timestamp);
        }

        @Override
        public final void onFailure(Throwable t) {
            t.printStackTrace();
            Crashlytics.logException(t);
            // The error is reported and NetworkErrorTask.ERROR_HANDLER runs through withActivity.
            withActivity(NetworkErrorTask.ERROR_HANDLER);
        }
    }

    @OnClick(R.id.text_title)
    public void controlInboxSortMenu() {
        // Opens the filter menu when it is invisible and closes it when it is visible; while the
        // adapter is null, the menu does not open.
        if (mLayoutInboxFilter.getVisibility() == View.INVISIBLE) {
            if (adapter == null) {
                return;
            }

            // Update number of items in every folder of inbox
            if (badgeSubscription == null || badgeSubscription.isDisposed()) {
                // The three count requests (locked true, locked false, and no lock flag) are added
                // in the same order as textViews and defValues, so index i of the results labels
                // tab i.
                List<Observable<?>> calls = new ArrayList<>();
                TextView[] textViews = {mTextInboxFilterLocked, mTextInboxFilterUnlocked, mTextInboxFilterAll};
                String[] defValues = {getString(R.string.text_inbox_filter_locked),
                        getString(R.string.text_inbox_filter_unlocked), getString(R.string.text_inbox_filter_all)};
                long timestamp = System.currentTimeMillis() / 1000L;
                ApiService api = ApiHelper.getApi(context);

                calls.add(api.getInboxBadge(source.equals(Message.Source.INBOX) ? null : source.toString(), timestamp,
                        true, null, null).subscribeOn(io.reactivex.schedulers.Schedulers.io()));

                calls.add(api.getInboxBadge(source.equals(Message.Source.INBOX) ? null : source.toString(), timestamp,
                        false, null, null).subscribeOn(io.reactivex.schedulers.Schedulers.io()));

                calls.add(api.getInboxBadge(source.equals(Message.Source.INBOX) ? null : source.toString(), timestamp,
                        null, null, null).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
                getDisposables().add(badgeSubscription = Observable.zip(calls, responses -> {
                    List<String> totalList = new ArrayList<>(3);
                    Response temp;
                    for (int i = 0; i < responses.length; i++) {
                        temp = (Response) responses[i];
                        if (temp.isSuccessful()) {
                            // The count comes from the X-Total-Count header; a failed response
                            // counts as "0", and a missing header gives null, which leaves that
                            // label unchanged.
                            totalList.add(i, temp.headers().get("X-Total-Count"));
                        } else {
                            totalList.add(i, "0");
                        }
                    }
                    return totalList;
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(strings -> {
                            String count;
                            for (int i = 0; i < strings.size(); i++) {
                                count = strings.get(i);
                                if (count != null) {
                                    // A count of 12 turns a tab label into its default text
                                    // followed by " (12)"; errors are only printed.
                                    textViews[i].setText(defValues[i] + String.format(" (%s)", count));
                                }
                            }
                        }, Throwable::printStackTrace));
            }

            // Animate
            float fromValue = -(mLayoutInboxFilter.getMeasuredHeight() - mToolbar.getMeasuredHeight());
            // The menu slides from its height minus the toolbar height above the top down to just
            // below the toolbar; for example a 400 px menu under a 56 px toolbar moves from -344
            // to 56 in 300 ms.
            float toValue = mToolbar.getMeasuredHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutInboxFilter, View.TRANSLATION_Y,
                    fromValue, toValue);
            animator.setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The menu is made visible when the slide starts, so it is seen moving into
                    // place.
                    mLayoutInboxFilter.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animator animation) { }
                @Override
                public void onAnimationRepeat(Animator animation) { }
                @Override
                public void onAnimationCancel(Animator animation) { }
            });
            animator.start();

            // Animate sort icon right after this one
            Drawable[] icons = mTextTitle.getCompoundDrawables();
            // Drawable levels run from 0 to 10000, so this plays each title icon's level animation
            // through its full range while the menu opens.
            for (Drawable icon : icons) {
                if (icon != null) {
                    animator = ObjectAnimator.ofInt(icon, "level", 0, 10000);
                    animator.setDuration(300);
                    animator.start();
                    com.orhanobut.logger.Logger.d("Animate icon");
                }
            }
        } else if (mLayoutInboxFilter.getVisibility() == View.VISIBLE) {
            hideFilterMenu();
        }
    }

    /**
     * Slides the menu back up and makes it invisible only when the animation ends, so the
     * visibility check in controlInboxSortMenu still sees it as visible until then.
     */
    private void hideFilterMenu() {
        // Stop loading the folder counts
        HttpUtils.dispose(badgeSubscription);

        float fromValue = -(mLayoutInboxFilter.getMeasuredHeight() - mToolbar.getMeasuredHeight());
        float toValue = mToolbar.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutInboxFilter, View.TRANSLATION_Y,
                toValue, fromValue);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLayoutInboxFilter.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

        // Animate sort icon right after this one
        Drawable[] icons = mTextTitle.getCompoundDrawables();
        for (Drawable icon : icons) {
            if (icon != null) {
                // Runs the icon level back from 10000 to 0, the reverse of the opening animation.
                animator = ObjectAnimator.ofInt(icon, "level", 10000, 0);
                animator.setDuration(300);
                animator.start();
            }
        }
    }

    @OnClick(R.id.text_inbox_filter_locked)
    public void showLockedMessageList() {
        // The filter must be set before loadMessages, which reads currentFilter to build the
        // request.
        currentFilter = InboxFilter.LOCKED;
        loadMessages(InboxAction.FILTER, null);
        highlightFilterTab(R.id.text_inbox_filter_locked);
    }

    @OnClick(R.id.text_inbox_filter_unlocked)
    public void showUnlockedMessageList() {
        currentFilter = InboxFilter.UNLOCKED;
        loadMessages(InboxAction.FILTER, null);
        highlightFilterTab(R.id.text_inbox_filter_unlocked);
    }

    @OnClick(R.id.text_inbox_filter_unread)
    public void showUnreadMessageList() {
        currentFilter = InboxFilter.UNREAD;
        loadMessages(InboxAction.FILTER, null);
        highlightFilterTab(R.id.text_inbox_filter_unread);
    }

    @OnClick(R.id.text_inbox_filter_all)
    public void showAllMessageList() {
        currentFilter = InboxFilter.ALL;
        loadMessages(InboxAction.FILTER, null);
        highlightFilterTab(R.id.text_inbox_filter_all);
    }

    /**
     * Colours the selected tab green and the others grey, copies its label into the title, and
     * closes the menu. Only the locked, unlocked and all tabs are in the array, so for the unread
     * id every tab turns grey and the title stays as it was.
     */
    private void highlightFilterTab(int selectedTabId) {
        TextView[] tabs = {mTextInboxFilterLocked, mTextInboxFilterUnlocked, mTextInboxFilterAll};
        String[] title = {getString(R.string.text_inbox_filter_locked),
                getString(R.string.text_inbox_filter_unlocked), getString(R.string.text_inbox_filter_all)};
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = tabs[i];
            tab.setTextColor(android.support.v4.content.ContextCompat.getColor(context,
                    tab.getId() == selectedTabId ? R.color.green : R.color.grey));

            if (tab.getId() == selectedTabId) {
                mTextTitle.setText(title[i]);
            }
        }

        hideFilterMenu();
    }

    @OnClick(R.id.button_search)
    public void searchInbox() {
        // The search bar is set up in the fallback that TabNavigator calls; an already open bar
        // makes it return early.
        TabNavigator.navigate("inbox", new TabNavigator.TutorialAction() {
            @Override
            public final void onFallback() {
                if (mLayoutSearch.getVisibility() == View.VISIBLE) {
                    return;
                }
                mLayoutInboxAction.setVisibility(View.VISIBLE);
                mLayoutSearch.setVisibility(View.VISIBLE);
                // Pull-to-refresh is switched off while searching, and cancelSearch switches it
                // back on.
                mList.setRefreshListener(null);
                mList.getSwipeToRefresh().setEnabled(false);

                mInputSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mInputSearch, InputMethodManager.SHOW_IMPLICIT);
                }

                // Bind searching keyword
                mInputSearch.addTextChangedListener(new TextWatcher() {
                    // Each edit cancels the pending timer and schedules a new one, so only the
                    // last change within 300 ms runs FilterTaskDispatcher; the timer thread hands
                    // it over through withActivity.
                    private Timer timer = new Timer();

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        searchKeyword = s.toString();
                        // An empty query clears the keyword and the adapter tag only when the
                        // adapter exists; otherwise searchKeyword stays as the empty string.
                        if (s.toString().isEmpty() && adapter != null) {
                            searchKeyword = null;
                            adapter.tag = null;
                        }
                        timer.cancel();
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                withActivity(new FilterTaskDispatcher(InboxFragment.this));
                            }
                        }, 300);
                    }
                });
            }
        });
    }

    @OnClick(R.id.button_cancel)
    public void cancelSearch() {
        mLayoutSearch.setVisibility(View.GONE);
        searchKeyword = null;
        if (adapter != null) {
            adapter.tag = null;
        }
        // Clearing the text also fires the search watcher with an empty query, which schedules one
        // more FilterTaskDispatcher run.
        mInputSearch.setText("");
        mList.getSwipeToRefresh().setEnabled(true);
        mList.setRefreshListener(refreshListener);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mInputSearch.getWindowToken(), 0);
        }
    }

    /**
     * Every row can be swiped away.
     */
    @Override
    public final boolean canDismiss(int position) {
        return true;
    }

    /**
     * A swiped-away row leaves the list, and the server hides its message from the inbox.
     */
    @Override
    public final void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {
        // Positions arrive in descending order, so removing a higher row first leaves the lower
        // positions still valid; the message id is read before the row is removed. Hide errors are
        // only printed, and the row is removed either way.
        for (int position : reverseSortedPositions) {
            getDisposables().add(ApiHelper.getApi(context).hideMessage(((MessageListAdapter.WrappedMessageData) adapter.getItem(position)).getMessageId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(() -> { }, Throwable::printStackTrace));
            adapter.removeItemAt(position);
        }
    }

    /**
     * Both the purchase and rating events only put the point view into its loading state, and
     * refreshListener calls this one directly.
     */
    @Subscribe
    public void updateMyPointAfterPurchasing(ClearInboxEvent event) {
        showPointBadge();
    }

    @Subscribe
    public void updateMyPointAfterRating(RatingEvent event) {
        showPointBadge();
    }

    private void showPointBadge() {
        mTextMyCurrentPoint.setLoading(true);
    }

    @Subscribe
    public void unlockMessage(InboxMessageEvent unlockEvent) {
        // MessageReadTask runs with the event through withActivity.
        withActivity(new MessageReadTask(this, unlockEvent));
    }

    @Subscribe
    public void updateMessageList(ReloadEvent refreshEvent) {
        // The refresh reuses the current search keyword and merges only new messages into the
        // list.
        loadMessages(InboxAction.REFRESH, searchKeyword);
        updateMyPointAfterPurchasing(new ClearInboxEvent());
    }

    @Subscribe
    public void updateBlockUser(UserEvent blockEvent) {
        // MessageRemoveTask runs with the event through withActivity.
        withActivity(new MessageRemoveTask(this, blockEvent));
    }

    @Subscribe
    public void startLoadMore(MessageSourceEvent event) {
        // Only requests for the INBOX source are answered; loadNextPage posts an empty list when
        // there is no next page.
        if (event.source == Message.Source.INBOX) {
            loadNextPage();
        }
    }

    @Subscribe
    public void onNsfwChanged(NsfwChangedEvent event) {
        // Before the view is created there is no list to rebuild, so the event is ignored.
        if (this.mList == null) return;
        // Dropping the adapter makes the next bind build a fresh one, and the LOAD_MORE reload
        // then appends to that empty adapter and stores a new next-page link.
        adapter = null;
        this.mList.setAdapter(null);
        com.orhanobut.logger.Logger.d("Nsfw inbox");
        loadMessages(InboxAction.LOAD_MORE, null);
    }

    /**
     * Mapped to request flags in loadMessages; ALL sends neither flag.
     */
    private enum InboxFilter {
        LOCKED, UNLOCKED, UNREAD, READ, ALL
    }
}
