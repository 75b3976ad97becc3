/*
 * Lists the messages of one Message.Source in a SuperRecyclerView, with pull-to-refresh, paging
 * driven by the Link header, server-side filters, debounced search and a points label. Every load
 * starts in loadInbox, or in loadNextPage for later pages, and then passes through loadContacts.
 * loadContacts resolves each sender from the shared user cache or the profile API, and only then
 * builds, extends or prepends to the adapter. The Subscription fields double as busy flags, and
 * loadContacts does nothing while an earlier pass is still active. EventBus handlers, registered
 * in onCreate and unregistered in onDestroy, trigger reloads, unlocks, blocks and point refreshes.
 */
package com.ixberel.swag.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.adapter.InboxMessageAdapter;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ApiService;
import com.ixberel.swag.data.api.RetryDelayImpl;
import com.ixberel.swag.data.api.model.InboxBadge;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.eventbus.BlockUserEvent;
import com.ixberel.swag.ui.eventbus.LoadMoreEvent;
import com.ixberel.swag.ui.eventbus.MessageListUpdateEvent;
import com.ixberel.swag.ui.eventbus.MessageUnlockEvent;
import com.ixberel.swag.ui.eventbus.MyPointEvent;
import com.ixberel.swag.ui.eventbus.NsfwChangedEvent;
import com.ixberel.swag.ui.eventbus.PointsReceivedEvent;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.MessageNavigator;
import com.ixberel.swag.utils.NetworkUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.malinskiy.superrecyclerview.swipe.c;

import android.support.v4.content.ContextCompat;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class InboxFragment extends Fragment implements c.a_2
{
    /**
     * Set in onCreate from the "source" argument. For INBOX the API receives a null source; any
     * other value is sent as its toString().
     */
    Message.Source source;

    /**
     * Null until the first contacts pass finishes, and again after onNsfwChanged. While it is
     * null, the next pass builds a fresh adapter instead of appending.
     */
    InboxMessageAdapter adapter;

    @BindView(R.id.list)
    SuperRecyclerView mList;

    @BindView(R.id.layout_inbox_action)
    ViewGroup mLayoutInboxAction;

    @BindView(R.id.layout_outbox)
    ViewGroup mLayoutOutbox;

    @BindView(R.id.edit_search)
    EditText mInputSearch;
    @BindView(R.id.layout_search)
    ViewGroup mLayoutSearch;

    @BindView(R.id.toolbar)
    ViewGroup mToolbar;
    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.layout_inbox_filter)
    ViewGroup mLayoutInboxFilter;
    @BindView(R.id.text_inbox_filter_locked)
    TextView mTextInboxFilterLocked;
    @BindView(R.id.text_inbox_filter_unlocked)
    TextView mTextInboxFilterUnlocked;
    @BindView(R.id.text_inbox_filter_all)
    TextView mTextInboxFilterAll;

    @BindView(R.id.text_my_point)
    TextView mTextMyCurrentPoint;

    /**
     * A method starts new work only when its subscription field is null or already unsubscribed.
     * onDetach unsubscribes the inbox, user, message, more and detail subscriptions.
     */
    private Subscription userSubscription, inboxSubscription, moreSubscription, badgeSubscription;
    Subscription messageSubscription, detailSubscription;
    /**
     * nearEnd is recomputed on every scroll. loadingMore is set by loadNextPage and cleared by the
     * contacts pass or by a failed page request, so only one page load runs at a time.
     */
    private boolean nearEnd = false;
    boolean loadingMore = false;
    /**
     * Holds the current search text. It is null when the box is cleared with an adapter present or
     * when search is cancelled; updateMessageList and trackFilter read it.
     */
    String searchQuery;
    /**
     * Replaced after each cancel, because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    private TextWatcher searchWatcher;
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    /**
     * Link-header URL of the next page; null or empty ends paging. REFRESH responses leave it
     * unchanged.
     */
    String nextPageUrl;
    InboxFragment.InboxFilter filter = InboxFilter.ALL;

    /**
     * Stores the source in the fragment arguments under "source", where onCreate reads it back.
     * loadInbox calls source.equals, so the fragment needs this argument.
     */
    public static InboxFragment newInstance(Message.Source source) {

        InboxFragment fragment = new InboxFragment();
        Bundle args = new Bundle();
        args.putSerializable("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = (Message.Source) getArguments().getSerializable("source");
        }
        // Paired with the unregister in onDestroy. Several handlers below check getActivity() or
        // adapter before doing anything.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refetches the user on every resume so the points label is current.
        InboxFragment.this.updateMyPointAfterPurchasing(new MyPointEvent());
    }

    @Override
    public void onDetach(){
        super.onDetach();

        // Stops a pending debounced search so its task does not run after the fragment has lost
        // its activity.
        if(timer != null){
            timer.cancel();
        }
        if(inboxSubscription != null && !inboxSubscription.isUnsubscribed()){
            inboxSubscription.unsubscribe();
        }
        if(userSubscription != null && !userSubscription.isUnsubscribed()){
            userSubscription.unsubscribe();
        }
        if(messageSubscription != null && !messageSubscription.isUnsubscribed()){
            messageSubscription.unsubscribe();
        }
        if(moreSubscription != null && !moreSubscription.isUnsubscribed()){
            moreSubscription.unsubscribe();
        }
        if(detailSubscription != null && !detailSubscription.isUnsubscribed()){
            detailSubscription.unsubscribe();
        }

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        ButterKnife.bind(this, view);

        // Decoration, vertical layout, item animator and refresh listener are set here, before the
        // first loadInbox, whose result puts the adapter on this list.
        this.mTextTitle.setText(getString(R.string.inbox0_title));

        // INFO: Init
        mList.a(GlobalContext.getItemDecoration(getActivity()));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        mList.setRefreshListener(refreshListener);

        // INFO: Scroll listener
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE){ //當RecyclerView停止被滑動
                    // INFO: Load more
                    if(nearEnd && !loadingMore){
                        if(nextPageUrl != null && !nextPageUrl.isEmpty()) { loadNextPage(); };
                    }

                    // INFO: Hide loading in RecyclerView footer
                    if ((layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() == layoutManager.getItemCount() && loadingMore)){
                        mList.c();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int totalCount = layoutManager.getItemCount();
                // True only while scrolling down with the last visible item among the final nine
                // positions. With 30 items the bound is 30 - 10 = 20, so positions 21 to 29
                // qualify and 20 does not.
                nearEnd = lastPosition > totalCount - 10 && dy > 0;
            }
        });
        mList.setupSwipeToDismiss(this);

        // INFO: Init inbox messages
        ActivityComponent.init(getActivity());
        // Shows the points of the session user at once; refreshUser replaces them when the API
        // answers. A null user leaves the label as it is.
        showPoints(UserSession.getUser());

        // The first load uses LOAD_MORE. Unlike REFRESH and FILTER, LOAD_MORE keeps results when
        // no adapter exists yet, and it records nextPageUrl.
        loadInbox(InboxAction.LOAD_MORE, null);


        return view;
    }

	private void loadInbox(final InboxAction action, String search)
	{
        // Only the newest inbox request is kept: a new filter, search or refresh cancels the one
        // still running.
        if(inboxSubscription != null && !inboxSubscription.isUnsubscribed()){  inboxSubscription.unsubscribe();  }

        // Unix time in seconds, passed to the request and to the subscriber. Integer division
        // drops the milliseconds, so 5,999 ms becomes 5.
        long now = System.currentTimeMillis() / 1000L;

        Boolean locked = null, read = null;
        // Maps the filter to two optional query flags, where null means no constraint. ALL sends
        // neither flag; UNREAD sends only read=false.
        switch(filter){
            case LOCKED: locked = true; read = null; break;
            case UNLOCKED: locked = false; read = null; break;
            case UNREAD: locked =null; read = false; break;
            case READ: locked =null; read = true; break;
            default: read = null; locked = null; break;
        }

        Observable<Response<List<InboxMessage>>> request = ApiHelper.getApi(getActivity())
                .getInbox(source.equals(Message.Source.INBOX) ? null : source.toString(), now, locked, read, search);
        // Only FILTER loads (filter taps and searches) are tracked; REFRESH and LOAD_MORE are not.
        if(action == InboxAction.FILTER){ trackFilter(locked, read, search, false); }

        request = request
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .a(new Action0(){
                    // This Action0 stops the pull-to-refresh spinner.
                    public void call(){
                        mList.setRefreshing(false);
                    }
                })
                .b(3, TimeUnit.SECONDS);
                // The subscriber receives the action, so onNext knows how to pick the messages to
                // pass on.
                inboxSubscription = Observable
                        .a(new InboxLoadSubscriber(action, now), request);

    }

    /**
     * Turns one inbox response into the list handed to loadContacts. REFRESH keeps only messages
     * the adapter lacks, LOAD_MORE keeps all of them, and FILTER keeps all only once an adapter
     * exists.
     */
    private final class InboxLoadSubscriber extends Subscriber<Response<List<InboxMessage>>> {

        private InboxAction action;
        private long requestTime;

        public InboxLoadSubscriber(InboxAction action, long requestTimestamp) { this.action = action; this.requestTime = requestTimestamp;  };

        @Override
        public void onCompleted() { }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            // On failure the error is logged to Crashlytics and a network toast is shown; the list
            // keeps its previous content.
            GlobalContext.showToast(getActivity(), R.string.error_network);
        }

        @Override
        public void onNext(Response<List<InboxMessage>> response)
        {
            Map<String, String> linkHeader = ApiHelper.parseLinkHeaders(response.headers());
            // REFRESH fetches the first page again, so it leaves the paging cursor where it was.
            // Other actions take the next link, or null when the header has none.
            if(action != InboxAction.REFRESH) {
                if (linkHeader.containsKey("rel=\"next\"")) {
                    nextPageUrl = linkHeader.get("rel=\"next\"");
                } else {
                    nextPageUrl = null;
                }
                if (nextPageUrl != null) {
                    com.orhanobut.logger.Logger.i(nextPageUrl);
                }
            }

            final List<InboxMessage> responseList = response.body();
            final List<InboxMessage> latestList = new ArrayList<>();

            /*
                Collect the messages to show
            */
            com.orhanobut.logger.Logger.d(Integer.valueOf(responseList.size()));
            // Membership uses InboxMessage.equals, so messages already shown are dropped. A
            // REFRESH with no adapter yet, or a FILTER before the first adapter exists, passes an
            // empty list.
            if(adapter != null && action == InboxAction.REFRESH){

                for(InboxMessage m : responseList){
                    if(!adapter.messages.contains(m)){
                        latestList.add(m);
                    }
                }
            }
            else if(action == InboxAction.LOAD_MORE || (adapter != null && action == InboxAction.FILTER)){
                latestList.addAll(responseList);
            }

            loadContacts(latestList, action, requestTime);
        }

    }

    /**
     * Resolves every sender in latestList to a User, then merges the messages into the adapter
     * according to action. While an earlier messageSubscription or detailSubscription is active,
     * the call returns at once and latestList is dropped.
     */
    private void loadContacts(final List<InboxMessage> latestList, final InboxAction action, final long requestTime)
    {
        if((messageSubscription == null || messageSubscription.isUnsubscribed()) && (detailSubscription == null || detailSubscription.isUnsubscribed()) ) {


            /*
                Then transform into Adapter model
            */
            final List<Observable<?>> loadUserRequests = new ArrayList<>();
            final List<Observable<?>> loadMessageRequests = new ArrayList<>();
            // Starts with one placeholder User per sender id; the loaded profile later replaces
            // it. Because senders are keyed by id, each one is requested only once per pass.
            final Map<String, User> mapUser = new HashMap<>();
            // The application-wide user cache. This pass appends users it has not seen before.
            final List<User> cachedUsers = ((GlobalContext)getActivity().getApplicationContext()).getUserCache().users;


            final List<InboxMessage> videoMessages = new ArrayList<>();
            for (InboxMessage m : latestList) {
                final User user = new User(m.getSender());
                if (!mapUser.keySet().contains(m.getSender())) {
                    Observable<?> requestWithUserFromDB;

                    /*
                        Load from cache or API
                    */
                    if (cachedUsers.contains(user)) {
                        requestWithUserFromDB = Observable.a(new Observable.OnSubscribe<User>() {
                            @Override
                            public void call(final Subscriber<? super User> sub) {

                                int index = cachedUsers.indexOf(user);
                                User cachedUser = index > -1 ? cachedUsers.get(index) : null;
                                if (cachedUser != null) {
                                    sub.onNext(cachedUser);
                                    sub.onCompleted();
                                } else {
                                    sub.onError(new Throwable("User cache update: Cached User不存在"));
                                }
                            }

                        })
                                .b(Schedulers.computation());
                    }else{
                        // A cache miss requests the sender's profile from the API, with
                        // RetryDelayImpl(3) attached.
                        requestWithUserFromDB = ApiHelper.getApi(getActivity())
                                .getUserProfile(m.getSender())
                                .d(new RetryDelayImpl(3))
                                .b(Schedulers.io());
                    }

                    mapUser.put(m.getSender(), user);
                    loadUserRequests.add(requestWithUserFromDB);
                }

                // Each video message also gets a headMessageDetailHd request. When all of them
                // return, the adapter is redrawn; errors are ignored.
                if(m.isVideo()){
                    videoMessages.add(m);
                    loadMessageRequests.add(
                            ApiHelper.getApi(getActivity())
                            .headMessageDetailHd(m.getMessageId())
                            .b(Schedulers.io())
                    );
                }
            }

            if(loadMessageRequests.size() > 0){
                // The combiner only gathers the responses into a list; the onNext below never
                // reads them.
                Observable<?> request = Observable.a(loadMessageRequests, new FuncN<Object>(){
                    @Override
                    public Object call(Object... args) {
                        List<Response<?>> responses = new ArrayList<>();
                        for(Object o : args){
                            responses.add((Response<?>) o);
                        }
                        return responses;
                    }
                })
                        .b(Schedulers.io())
                        .a(AndroidSchedulers.mainThread());

                detailSubscription = Observable.a(new Subscriber<Object>(){
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(Object responses) {
                        // Each notifyDataSetChanged here is wrapped in a lock on the fragment
                        // itself.
                        synchronized (InboxFragment.this){
                            if(adapter != null && !videoMessages.isEmpty()){
                                adapter.notifyDataSetChanged(); } } }
                }, request);
            }

            Observable<?> request = Observable
                    .a(loadUserRequests,
                            new FuncN<Object>()
                            {
                                @Override
                                public Object call(Object... args)
                                {
                                    for(Object user : args) {
                                        // A placeholder is replaced only when the result is a User
                                        // whose id is already a key in mapUser; any other result
                                        // leaves the placeholder in place.
                                        if(user instanceof User && mapUser.get(((User) user).getUserId()) != null){
                                            mapUser.put(((User) user).getUserId(), (User) user);
                                        }
                                    }

                                    // 找出latestMessageList中不在Cached User List中的User
                                    final List<User> notCachedUserList = new ArrayList<>();
                                    // Users not yet in the cache, compared with User.equals, are
                                    // appended so that later passes serve them from it.
                                    for (User m : mapUser.values()) {
                                        if (!cachedUsers.contains(m)) {
                                            notCachedUserList.add(m);
                                        }
                                    }
                                    cachedUsers.addAll(notCachedUserList);

                                    return mapUser;
                                }
                            })
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread())
                    .a(new Action0(){
                        @Override
                        public void call(){
                            // Clears loadingMore so the scroll listener may request another page.
                            loadingMore = false;
                        }
                    });

            messageSubscription = Observable.a(new Subscriber<Object>(){
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e){
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                @Override
                public void onNext(Object users){
                    // This is the mapUser returned by the combiner above, keyed by sender id.
                    Map<String, User> contacts = (Map<String, User>) users;
                    List<InboxMessage> verifiedMessages = new ArrayList<>();

                    /*
                        Append contact to Adapter Model
                    */
                    for(InboxMessage m : latestList){
                        if(contacts.containsKey(m.getSender())) {
                            // Each message gets a new User built from the contact, with this
                            // message set as its latest message.
                            User userOfMessage = new User(contacts.get(m.getSender()));
                            userOfMessage.setLatestMessage(m);
                            m.setContact(userOfMessage);
                            verifiedMessages.add(m);
                        }else{
                            com.orhanobut.logger.Logger.d((Object) ("message sender not found in contacts; " + m.getSender() + ", messageId=" + m.getMessageId() + ", type=" + m.getMessageType()));
                        }
                    }

                    // The first load (adapter null) and every FILTER build a new adapter, which
                    // drops highlightText. LOAD_MORE appends. REFRESH with an existing adapter
                    // puts the new messages first.
                    if(adapter == null || action == InboxAction.FILTER){
                        adapter = new InboxMessageAdapter(getActivity(), verifiedMessages, null);
                        mList.setAdapter(adapter);
                    }
                    else if(action == InboxAction.LOAD_MORE){
                        adapter.messages.addAll(verifiedMessages);
                        synchronized (InboxFragment.this){
                            adapter.notifyDataSetChanged(); }
                    }
                    else if(action == InboxAction.REFRESH){
                        adapter.messages.addAll(0, verifiedMessages);
                        synchronized (InboxFragment.this){
                            adapter.notifyDataSetChanged(); }
                    }

                    // An empty result under the UNREAD filter from a FILTER or LOAD_MORE pass
                    // empties the list.
                    if(action != InboxAction.REFRESH && filter == InboxFilter.UNREAD && latestList.size() == 0){
                        adapter.messages.clear();
                        adapter.notifyDataSetChanged();
                    }

                }
            }, request);

        }
    }

     /**
      * Pull-to-refresh reloads the first page as REFRESH and refetches points. When offline it
      * stops the spinner and shows the network toast.
      */
     private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
     {
         @Override
         public void onRefresh()
         {
             if(NetworkUtils.isConnected(getActivity())){
                 mList.setRefreshing(true);
                 loadInbox(InboxAction.REFRESH, null);
                 updateMyPointAfterPurchasing(new MyPointEvent());
             }
             else{
                 mList.setRefreshing(false);
                 GlobalContext.showToast(getActivity(), R.string.error_network);
             }
         }
     };

    /**
     * Builds an analytics event from the flags and query. The name depends on the searchQuery
     * field, not the parameter: inbox.search or inbox.search.more when the field is set,
     * inbox.filter otherwise, with chat.* used instead for any source other than INBOX.
     */
    final void trackFilter(Boolean locked, Boolean read, String searchQuery, Boolean nextPage){
        String eventName;
        Map<String, Object> params = new HashMap<>();
        params.put("locked", locked);
        params.put("read", read);
        params.put("q", searchQuery);

        if(this.searchQuery != null){
            if(nextPage.booleanValue()){
                eventName = source == Message.Source.INBOX ? "inbox.search.more" : "chat.search.more";
            }
            else{
                eventName = source == Message.Source.INBOX ? "inbox.search" : "chat.search";
            }
        }else{
             eventName = source == Message.Source.INBOX ? "inbox.filter" : "chat.filter";
        }
        AnalyticsTracker.getInstance().track(eventName, params);
    }

    /**
     * Fetches nextPageUrl as raw text, parses it with Gson and sends the messages through
     * loadContacts as LOAD_MORE. Does nothing without a URL or while a page request is active.
     */
    private void loadNextPage(){
        if (nextPageUrl != null && (moreSubscription == null || moreSubscription.isUnsubscribed()) ) {
            com.orhanobut.logger.Logger.d((Object) ("@Next " + nextPageUrl));
            loadingMore = true;

            AnalyticsTracker.getInstance().track(source == Message.Source.INBOX ? "inbox.more" : "chat.more");

            Observable request = ApiHelper.get(getActivity(), nextPageUrl)
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread());
            moreSubscription = Observable
                    .a(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() { }

                        @Override
                        public void onError(Throwable e) {
                            loadingMore = false;
                        }

                        @Override
                        public void onNext(Object o) {
                            // While an earlier pass is running this page is not taken. nextPageUrl
                            // is kept, so reaching the end again requests it once more.
                            if((messageSubscription != null && !messageSubscription.isUnsubscribed()) || (detailSubscription != null && !detailSubscription.isUnsubscribed())){
                                loadingMore = false;
                                return;
                            }
                            Response<String> response = (Response<String>) o;
                            Map<String, String> linkHeader = ApiHelper.parseLinkHeaders(response.headers());
                            // The next link of this page becomes the cursor; a missing link sets
                            // it to null, which stops further paging.
                            nextPageUrl = linkHeader.get("rel=\"next\"");

                            // InboxMessageListToken gives Gson the generic list type. A null parse
                            // result becomes an empty list.
                            List<InboxMessage> messages = new Gson().fromJson(response.body(), new InboxMessageListToken().getType());
                            loadContacts(messages != null ? messages : new ArrayList<InboxMessage>(), InboxAction.LOAD_MORE, 0);
                        }
                    }, request);
        }
    }

    /**
     * Toggles the filter menu. When it is hidden, fetches counts per filter and slides the menu
     * down; when it is visible, slides it up. The menu does not open before the first adapter
     * exists.
     */
    @OnClick(R.id.layout_inbox_filter)
    public void controlInboxSortMenu() {
        // 若fragment隱藏
        if (mLayoutInboxFilter.getVisibility() == View.INVISIBLE) {

            // 順道更新filter icon的數字badge
            if(adapter != null){
                // Requests for locked, unlocked and all are added in the same order as views and
                // titles, so count i labels views[i].
                if(badgeSubscription == null || badgeSubscription.isUnsubscribed()){
                    List<Observable<?>> requests = new ArrayList<>();

                    final TextView[] views = {
                            mTextInboxFilterLocked,
                            mTextInboxFilterUnlocked,
                            mTextInboxFilterAll};
                    final String[] titles = {
                            getString(R.string.text_inbox_filter_locked),
                            getString(R.string.text_inbox_filter_unlocked),
                            getString(R.string.text_inbox_filter_all)
                    };

                    long now = System.currentTimeMillis() / 1000L;
                    ApiService apiService = ApiHelper.getApi(getActivity());
                    requests.add(apiService.getInboxBadge(source.equals(Message.Source.INBOX) ? null : source.toString(), now, true, null, null).b(Schedulers.io()));
                    requests.add(apiService.getInboxBadge(source.equals(Message.Source.INBOX) ? null : source.toString(), now, false, null, null).b(Schedulers.io()));
                    requests.add(apiService.getInboxBadge(source.equals(Message.Source.INBOX) ? null : source.toString(), now, null, null, null).b(Schedulers.io()));

                    Observable request = Observable.a(requests, new FuncN<Object>()
                    {
                        @Override
                        public Object call(Object... args)
                        {
                            // Only successful responses with a body add a count, so one failure
                            // makes the list shorter.
                            List<Integer> count = new ArrayList<Integer>();
                            for(Object arg : args) {
                                Response<InboxBadge> badgeResponse = (Response<InboxBadge>) arg;
                                if(badgeResponse.isSuccessful() && badgeResponse.body() != null){
                                    count.add(badgeResponse.body().getCount());
                                }
                            }
                            return count;
                        }
                    })
                            .b(Schedulers.io())
                            .a(AndroidSchedulers.mainThread());


                    badgeSubscription = Observable.a(new Subscriber<Object>()
                    {
                        @Override
                        public void onCompleted()
                        {
                        }

                        @Override
                        public void onError(Throwable e)
                        {}

                        @Override
                        public void onNext(Object countList)
                        {
                            // isDetached stops the labels from being set after the fragment has
                            // left its activity.
                            if(!isDetached() && countList != null) {
                                List<Integer> intList = (List<Integer>) countList;
                                // Labels are set only when all three counts arrived, as title + "
                                // (5)". With only two counts, no label changes.
                                if (intList.size() == views.length) {
                                    for (int i = 0; i < views.length; i++) {
                                        views[i].setText(titles[i] + " (" + intList.get(i) + ")");
                                    }
                                }
                            }
                        }
                    }, request);
                }

                // then animate
                final float yOff = -(mLayoutInboxFilter.getMeasuredHeight() - mToolbar.getMeasuredHeight());
                float start = yOff;
                float end = mToolbar.getMeasuredHeight();
                ObjectAnimator animation = ObjectAnimator.ofFloat(mLayoutInboxFilter, View.TRANSLATION_Y, start, end);
                animation.setDuration(300);
                animation.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // Visibility changes only here, at the end of the slide; the
                        // hidden-or-shown check above tests this state.
                        mLayoutInboxFilter.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                    }
                });
                animation.start();

                // 動態修改圖示
                for (Drawable drawable : mTextTitle.getCompoundDrawables()) {
                    if (drawable != null) {

                        ObjectAnimator rotateAnimation = ObjectAnimator.ofInt(drawable, "level", 0, 10000);
                        rotateAnimation.setDuration(300);
                        rotateAnimation.start();
                        com.orhanobut.logger.Logger.d((Object) "Animate icon");
                    }
                }
            }

        }
        // 若已顯示，隱藏選單
        else if (mLayoutInboxFilter.getVisibility() == View.VISIBLE) {
            hideFilterMenu();
        }
    }

    /**
     * Cancels pending badge counts, then reverses both opening animations and sets INVISIBLE at
     * the end, the state that controlInboxSortMenu checks before reopening.
     */
    private void hideFilterMenu(){
        if(badgeSubscription != null && !badgeSubscription.isUnsubscribed()){ badgeSubscription.unsubscribe(); }

        final float yOff = -(mLayoutInboxFilter.getMeasuredHeight() - mToolbar.getMeasuredHeight());
        float start =  mToolbar.getMeasuredHeight();
        float end = yOff;
        ObjectAnimator animation = ObjectAnimator.ofFloat(mLayoutInboxFilter, View.TRANSLATION_Y, start, end);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                mLayoutInboxFilter.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        animation.start();
        for (Drawable icon : mTextTitle.getCompoundDrawables()) {
            if (icon != null) {
                ObjectAnimator rotateAnimation = ObjectAnimator.ofInt(icon, "level", 10000, 0);
                rotateAnimation.setDuration(300);
                rotateAnimation.start();
            }
        }
    }

    @OnClick(R.id.text_inbox_filter_locked)
    public void showLockedMessageList()
    {
        // Each option sets filter before calling loadInbox, which reads it to build the query
        // flags; highlighting then closes the menu.
        filter = InboxFilter.LOCKED;

        loadInbox(InboxAction.FILTER, null);
        highlightFilterOption(R.id.text_inbox_filter_locked);
    }

    @OnClick(R.id.text_inbox_filter_unlocked)
    public void showUnlockedMessageList()
    {
        filter = InboxFilter.UNLOCKED;

        loadInbox(InboxAction.FILTER, null);
        highlightFilterOption(R.id.text_inbox_filter_unlocked);
    }

    @OnClick(R.id.text_inbox_filter_unread)
    public void showUnreadMessageList()
    {
        filter = InboxFilter.UNREAD;

        loadInbox(InboxAction.FILTER, null);
        highlightFilterOption(R.id.text_inbox_filter_unread);
    }

    @OnClick(R.id.text_inbox_filter_all)
    public void showAllMessageList()
    {
        filter = InboxFilter.ALL;

        loadInbox(InboxAction.FILTER, null);
        highlightFilterOption(R.id.text_inbox_filter_all);
    }

    /**
     * Greys every option and turns the one with the matching id green, copying its title into the
     * toolbar. Only locked, unlocked and all are in the arrays, so for unread all three turn grey
     * and the title stays the same.
     */
    private void highlightFilterOption(int resId) {

        final TextView[] views = {
                mTextInboxFilterLocked,
                mTextInboxFilterUnlocked,
                mTextInboxFilterAll};
        final String[] titles = {
                getString(R.string.text_inbox_filter_locked),
                getString(R.string.text_inbox_filter_unlocked),
                getString(R.string.text_inbox_filter_all)
        };

        for(int i = 0; i < views.length ; i++){
            TextView v = views[i];
            int color = R.color.grey;
            if(v.getId() == resId){
                color = R.color.green;
                mTextTitle.setText(titles[i]);
            }
            views[i].setTextColor(ContextCompat.c(getActivity(), color));
        }

        hideFilterMenu();
    }


    /**
     * Opens search once: shows the search bar, turns off pull-to-refresh, shows the keyboard and
     * installs a new watcher. Any earlier watcher is removed first, so a keystroke is handled only
     * once.
     */
    @OnClick(R.id.btn_search)
    public void searchInbox()
    {
        if(mLayoutSearch.getVisibility() != View.VISIBLE) {
            // Goto search interface
            mLayoutInboxAction.setVisibility(View.VISIBLE);
            mLayoutSearch.setVisibility(View.VISIBLE);

            // Disable pull fresh action
            mList.setRefreshListener(null);
            mList.getSwipeToRefresh().setEnabled(false);

            // Show keyboard
            mInputSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mInputSearch, InputMethodManager.SHOW_IMPLICIT);

            if(searchWatcher != null){ mInputSearch.removeTextChangedListener(searchWatcher); }
            mInputSearch.addTextChangedListener(searchWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(final Editable editable) {
                    searchQuery = editable.toString();
                    // With an adapter present, an empty box resets searchQuery to null and clears
                    // the highlight, so the delayed load below fetches the list without a query.
                    if(editable.toString().isEmpty() && adapter != null){
                        searchQuery = null;
                        adapter.highlightText = null;
                    }

                    /*
                        * Call API after the user stops typing
                    */
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // The task runs on the Timer's thread, so loadInbox is posted to the
                            // UI thread. searchQuery is read at that point, so the latest text is
                            // used.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InboxFragment.this.loadInbox(InboxAction.FILTER, searchQuery);
                                }
                            });
                        }
                    }, 300);
                }
            });
        }
    }

    /**
     * Restores the normal list: hides search, keeps the action row only while the outbox bar is
     * shown, re-enables pull-to-refresh and hides the keyboard. Clearing the text fires the
     * still-attached watcher, which schedules a FILTER load with a null query.
     */
    @OnClick(R.id.btn_search_cancel)
    public void cancelSearch(){
        // Hide search interface
        mLayoutSearch.setVisibility(View.GONE);

        if(mLayoutOutbox.getVisibility() != View.VISIBLE) {
            mLayoutInboxAction.setVisibility(View.GONE);
        }

        // Show normal chat list
        searchQuery = null;
        if(adapter != null){
            adapter.highlightText = null;
        }
        mInputSearch.setText("");

        // Enable pull fresh action
        mList.getSwipeToRefresh().setEnabled(true);
        mList.setRefreshListener(refreshListener);

        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputSearch.getWindowToken(), 0);
    }

    /**
     * This callback is registered through setupSwipeToDismiss(this) and returns true for every
     * position i.
     */
    @Override
    public boolean a(int i)
    {
        return true;
    }

    /*
        EVENT BUS
    */
    @Subscribe
    public void updateMyPointAfterPurchasing(MyPointEvent event){
        // Both point events lead to refreshUser, which itself posts a MyPointEvent after a
        // successful fetch.
        refreshUser();
    }

    @Subscribe
    public void updateMyPointAfterRating(PointsReceivedEvent event){
        refreshUser();
    }

    /**
     * Refetches the current user unless the fragment has no activity or a fetch is already active.
     * On success it stores the user in UserSession, redraws the points and broadcasts
     * MyPointEvent.
     */
    private void refreshUser()
    {

        if(getActivity() == null)
            return;

        if(userSubscription == null || userSubscription.isUnsubscribed()){

            Observable request = ApiHelper.getApi(getActivity())
                    .getMe()
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread());

            userSubscription = Observable
                    .a(new Subscriber<User>(){

                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {}

                        @Override
                        public void onNext(User user) {
                            ActivityComponent.init(getActivity());
                            UserSession.setUser(user);

                            showPoints(user);

                            EventBus.getDefault().post(new MyPointEvent());
                        }

                    }, request);

        }
    }

    /**
     * Shows the points in the default locale's number format (12345 may appear as 12,345), or "--"
     * when balances or points are missing, next to a 16 dp icon. At density 2.0 the icon is 32 px
     * square. Tapping the label opens the store.
     */
    private void showPoints(User user)
    {
        if (user == null)
            return;

        final int imgSize = (int) (16 * mTextMyCurrentPoint.getResources().getDisplayMetrics().density);
        mTextMyCurrentPoint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MessageNavigator.openStore(getActivity());
            }
        });

        Integer igems = user.getBalances() != null ? user.getBalances().getPoints() : null;
        String text = (igems != null && user.getBalances() != null) ? NumberFormat.getInstance().format(igems) : "--";
        mTextMyCurrentPoint.setText(text);
        mTextMyCurrentPoint.setTextColor(ContextCompat.c(getActivity(), R.color.green));
        Drawable diamond = ContextCompat.a(getActivity(), R.drawable.point_2);
        diamond.setBounds(0, 0, imgSize, imgSize);
        mTextMyCurrentPoint.setCompoundDrawables(null, null, diamond, null);
    }

    /*
        Auto unlock
    */
    @Subscribe
    public void unlockMessage(MessageUnlockEvent event){
        if(getActivity() == null || adapter == null)
            return;
        // Finds the message with equals and marks it unlocked in place; an event for a message not
        // in the list is ignored.
        int i = adapter.messages.indexOf(event.message);
        if(i >= 0){
            InboxMessage message = adapter.messages.get(i);
            message.setUnlocked(true);
            synchronized (InboxFragment.this){
                adapter.notifyDataSetChanged(); }
        }
    }

    @Subscribe
    public void updateMessageList(MessageListUpdateEvent event){
        // Reloads as REFRESH with any active search query, so only unseen messages are prepended.
        this.loadInbox(InboxAction.REFRESH, searchQuery);
        updateMyPointAfterPurchasing(new MyPointEvent());
    }

    @Subscribe
    public void updateBlockUser(BlockUserEvent event){
        if(getActivity() == null || adapter == null)
            return;

        // Removing from a copy while iterating the original avoids changing the list being
        // iterated; the copy then replaces adapter.messages.
        List<InboxMessage> copy = new ArrayList<InboxMessage>(adapter.messages);

        for(InboxMessage inboxMessage : adapter.messages){
            if(inboxMessage.getSender().equals(event.user.getUserId())){
                copy.remove(inboxMessage);
            }
        }

        adapter.messages = copy;
        synchronized (InboxFragment.this){
            adapter.notifyDataSetChanged(); }
    }

    @Subscribe
    public void startLoadMore(LoadMoreEvent event){
        // Only events for the INBOX source trigger paging, whatever this fragment's own source is.
        if(event.source == Message.Source.INBOX){
            loadNextPage();
        }
    }

    /**
     * READ has no menu option; the switch in loadInbox maps it to read=true.
     */
    enum InboxFilter{
        LOCKED, UNLOCKED, UNREAD, READ, ALL;
    }

    /**
     * In the contacts pass, REFRESH prepends unseen messages, FILTER rebuilds the adapter and
     * LOAD_MORE appends, or builds the first adapter when none exists.
     */
    enum InboxAction{
        REFRESH, FILTER, LOAD_MORE;
    }

    @Subscribe
    public void onNsfwChanged(NsfwChangedEvent event)
    {
        // Dropping the adapter makes the next contacts pass build a new one, and the reload starts
        // again from the first page as LOAD_MORE.
        if(mList != null){
            adapter = null;
            mList.setAdapter(null);
            com.orhanobut.logger.Logger.d((Object) "Nsfw inbox");
            this.loadInbox(InboxAction.LOAD_MORE, null);
        }
    }

}
