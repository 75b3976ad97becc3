/*
 * Dialog that lists a user's posts, fetched as inbox messages, and pages through them using Link
 * headers. initView binds the views, registers for EventBus events and sets up a scroll listener.
 * loadPosts fetches the first page, loading the profile first when no user is held, and replaces
 * the adapter; loadMore appends the page at nextPageUrl. A FollowingUserEvent restarts the listing
 * for another user, a LoadMoreEvent from this source loads the next page, and a MessageUnlockEvent
 * marks an item unlocked. The shared subscription field allows only one request at a time.
 */
package com.ixberel.swag.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.adapter.InboxMessageAdapter;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.eventbus.FollowingUserEvent;
import com.ixberel.swag.ui.eventbus.LoadMoreEvent;
import com.ixberel.swag.ui.eventbus.MessageUnlockEvent;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.ApiRequestException;

import java.io.IOException;
import java.lang.reflect.Type;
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
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PostDialog extends Dialog {

    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.list)
    RecyclerView mList;

    @BindView(R.id.progress)
    ProgressBar mProgressBar;

    @BindView(R.id.empty)
    TextView mTextEmpty;

    private Context context;
    /**
     * Holds the current request. loadPosts cancels it, and loadMore does nothing while it is still
     * active.
     */
    private Subscription subscription;

    InboxMessageAdapter adapter;
    /**
     * URL of the next page taken from the Link header; null or empty means there are no more
     * pages.
     */
    String nextPageUrl;
    /**
     * Recomputed by onScrolled on each scroll. It is true only while scrolling down close to the
     * end of the list.
     */
    private boolean nearBottom = false;
    /**
     * True from the start of loadMore until its Action0 clears it, so the scroll listener does not
     * start overlapping page loads.
     */
    private boolean loadingMore = false;

    /**
     * Owner of the posts. It is set by the constructor or by the profile request in loadPosts, and
     * cleared by a FollowingUserEvent.
     */
    User user;

    public PostDialog(Context context) {
        super(context);
        initView(context);
    }

    public PostDialog(Context context, User user) {
        super(context);
        this.user = user;
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_see_my_posts);
        // Binding must come after setContentView so that the annotated views already exist in the
        // dialog's layout.
        ButterKnife.bind(this);

        this.context = context;

        AnalyticsTracker.getInstance().track("profile.posts");

        // Pairs with the unregister in onStop; the subscribing methods below receive events only
        // while registered.
        EventBus.getDefault().register(this);

        mList.addItemDecoration(GlobalContext.getItemDecoration(context));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging waits until scrolling stops. It then runs only if the last scroll ended
                // near the bottom, no page is loading and a next URL exists.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (nearBottom && !loadingMore && nextPageUrl != null && !nextPageUrl.isEmpty()) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // For example, with 30 items the threshold is 20, so a last visible position of 21
                // while moving down sets this to true. Any upward or zero scroll clears it.
                nearBottom = lastVisibleItemPosition > totalItemCount - 10 && dy > 0;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public final void loadPosts(String targetId) {
        // A newer request replaces an active one, so a slower earlier response cannot overwrite
        // this listing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The inbox call takes the current time in seconds.
        long now = System.currentTimeMillis() / 1000;

        Observable<Response<List<InboxMessage>>> observable = (user == null ?
                ApiHelper.getApi(context).getUserProfile(targetId).b(new Func1<User, Observable<? extends Response<List<InboxMessage>>>>() {
                    @Override
                    public final Observable<? extends Response<List<InboxMessage>>> call(User user) {
                        // Stores the fetched profile, so onCompleted and the sender info below
                        // have a user even when the dialog was opened without one.
                        PostDialog.this.user = user;
                        return ApiHelper.getApi(context).getInbox(null, now, targetId);
                    }
                })
                : ApiHelper.getApi(context).getInbox(null, now, targetId))
                .b(Schedulers.io())
                .a(AndroidSchedulers.a());

        subscription = observable.a(new Subscriber<Response<List<InboxMessage>>>() {
            @Override
            public final void onCompleted() {
                // Relies on user having been set by the constructor or by the profile request
                // above.
                mTextTitle.setText(context.getString(R.string.title_see_my_posts, user.getUsername()));
            }

            @Override
            public final void onError(Throwable e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.error_network, Toast.LENGTH_LONG).show();
            }

            @Override
            public final void onNext(Response<List<InboxMessage>> response) {
                if (response.isSuccessful()) {
                    // An empty first page shows the empty text and clears the previous listing.
                    if (response.body().isEmpty()) {
                        // With both cleared, loadMore neither runs nor has a list to append to.
                        adapter = null;
                        nextPageUrl = null;
                        mList.setVisibility(View.GONE);
                        mTextEmpty.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        // The Link header entries are keyed by their literal rel="next" part and
                        // map to the URL.
                        Map<String, String> map = ApiHelper.parseLinkHeaders(response.headers());
                        // If no next link is present here, paging ends.
                        if (map.containsKey("rel=\"next\"")) nextPageUrl = map.get("rel=\"next\"");
                        else nextPageUrl = null;

                        // Each item gets the held user as its sender, since the whole list belongs
                        // to one owner.
                        for (InboxMessage item : response.body()) {
                            item.setSenderInfo(user);
                        }
                        // The adapter gets its own copy of the page, which loadMore later appends
                        // to through adapter.messages.
                        List<InboxMessage> items = new ArrayList<>(response.body());
                        adapter = new InboxMessageAdapter(context, items, Message.Source.SEE_MY_POST);
                        mList.setAdapter(adapter);
                        mList.setVisibility(View.VISIBLE);
                        mTextEmpty.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    // A non-success HTTP status is reported through the same toast as a network
                    // failure.
                    onError(new ApiRequestException(response.message()));
                }
            }
        });
    }

    private void loadMore() {
        // Skips while any request, including loadPosts, is still active, so pages are appended in
        // order and only to the current list.
        if (nextPageUrl != null && (subscription == null || subscription.isUnsubscribed())) {
            loadingMore = true;

            AnalyticsTracker.getInstance().track("profile.posts.more");
            Observable<okhttp3.Response> observable = ApiHelper.get(context, nextPageUrl).b(Schedulers.io())
                    .a(AndroidSchedulers.a()).a(new Action0() {
                        @Override
                        public final void call() {
                            loadingMore = false;
                        }
                    });

            subscription = observable.a(new Subscriber<okhttp3.Response>() {
                @Override
                public final void onCompleted() {
                }

                @Override
                public final void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public final void onNext(okhttp3.Response response) {
                    // Updates nextPageUrl the same way loadPosts does; without a next link, paging
                    // stops.
                    Map<String, String> map = ApiHelper.parseLinkHeaders(response.f);
                    if (map.containsKey("rel=\"next\"")) {
                        nextPageUrl = map.get("rel=\"next\"");
                    } else {
                        nextPageUrl = null;
                    }

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the List<InboxMessage> element type
                    // for Gson to parse into.
                    Type type = new TypeToken<List<InboxMessage>>() {
                    }.getType();

                    try {
                        List<InboxMessage> messages = gson.a(response.g.string(), type);
                        for (InboxMessage message : messages) {
                            message.setSenderInfo(user);
                        }
                        // If the first page came back empty, there is no adapter and this page is
                        // dropped.
                        if (adapter != null) {
                            adapter.messages.addAll(messages);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (IOException e) {
                        // A failure while reading the body only reaches the stack trace print
                        // above, and the list stays as it was.
                        onError(e);
                    }
                }
            });
        }
    }

    @Subscribe
    public void load(FollowingUserEvent event) {
        com.orhanobut.logger.Logger.d((Object) event.userId);
        // Clearing user makes loadPosts fetch the new user's profile before their posts.
        user = null;
        loadPosts(event.userId);
    }

    @Subscribe
    public void unlockMessage(MessageUnlockEvent event) {
        if (context != null && adapter != null) {
            // indexOf finds the item by InboxMessage equality, so an event for a message not in
            // this list does nothing.
            int position = adapter.messages.indexOf(event.message);
            if (position >= 0) {
                adapter.messages.get(position).setUnlocked(true);
                synchronized (this) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe
    public void startLoadMore(LoadMoreEvent event) {
        // Only events raised for this dialog's source trigger paging here, matching the
        // SEE_MY_POST source the adapter was created with.
        if (event.source == Message.Source.SEE_MY_POST) {
            loadMore();
        }
    }

}
