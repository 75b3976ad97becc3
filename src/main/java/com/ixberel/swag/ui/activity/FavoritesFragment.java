/*
 * Shows the user's favorite messages in a three-column grid that pages through server results. On
 * view creation it requests the first page, stores the next-page URL from the Link header in tag,
 * and builds or extends the adapter; every page also posts a ListLoadedEvent. Later pages come
 * from loadMore, which starts when the first page completes with a next URL, when scrolling stops
 * with the last item visible, or when a FAVORITE LoadMoreEvent arrives. A null tag ends paging. An
 * empty page makes the empty view's add button offer the VIP dialog, whose purchase callback shows
 * a confirmation dialog.
 */
package com.ixberel.swag.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.R;
import com.ixberel.swag.adapter.FavoritesGridListAdapter;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.FavoriteMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.VipDialogFragment;
import com.ixberel.swag.ui.VipSubscriptionDoneDialog;
import com.ixberel.swag.ui.base.ListFragment;
import com.ixberel.swag.ui.eventbus.ListLoadedEvent;
import com.ixberel.swag.ui.eventbus.LoadMoreEvent;
import com.ixberel.swag.ui.eventbus.ScrollToPositionEvent;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.ApiRequestException;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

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
import rx.schedulers.Schedulers;

public
class FavoritesFragment extends ListFragment implements VipDialogFragment.PurchaseCallback {
    /**
     * Assigned by FavoritesFragment_ViewBinding and cleared again when unbinder.unbind() runs.
     */
    @BindView(R.id.list)
    SuperRecyclerView mList;

    /**
     * Created on the first onUserRefreshed and reused after that.
     */
    private VipSubscriptionDoneDialog subscriptionDoneDialog;
    /**
     * Created lazily on the first add-button click by a non-VIP user, then reused for later
     * clicks.
     */
    VipDialogFragment vipDialog;
    /**
     * Held from onCreateView so onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    /**
     * Null until the first page arrives and set back to null in onDestroyView, so a recreated view
     * builds a fresh adapter instead of appending to the old one.
     */
    FavoritesGridListAdapter adapter;

    /**
     * Both are cancelled in onDestroyView and onDestroy. A live loadMoreSubscription also blocks loadMore, so only
     * one page request runs at a time.
     */
    private Subscription favoritesSubscription;
    private Subscription loadMoreSubscription;

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static FavoritesFragment newInstance() {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FavoritesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        unbinder = ButterKnife.bind(this, view);

        // With three columns, three items share each row; the isLoading check below counts items,
        // not rows.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mList.setLayoutManager(layoutManager);
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Needs the last item on screen, no refresh in progress, and a non-empty next-page
                // URL; acting only when scrolling goes idle gives one request per stop rather than
                // one per scroll frame.
                if (isLoading && !isRefreshing && tag != null && !tag.isEmpty()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mList.c();
                        isRefreshing = false;
                        loadMore();
                    }
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // True once the last item is on screen
                isLoading = (firstVisibleItem + visibleItemCount) == totalItemCount;
            }
        });

        Observable<Response<List<FavoriteMessage>>> favoritesObservable =
                ApiHelper.getApi(getActivity()).getFavorites()
                        .b(Schedulers.io())
                        .a(AndroidSchedulers.mainThread());

        // Kept so onDestroyView and onDestroy can cancel the first-page request.
        favoritesSubscription = Observable.subscribe(new Subscriber<Response<List<FavoriteMessage>>>() {
            @Override
            public final void onCompleted() {
                // After the first page, the second page is fetched right away when a next URL
                // exists, without waiting for a scroll.
                if (tag != null) {
                    loadMore();
                }
            }

            @Override
            public final void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public final void onNext(Response<List<FavoriteMessage>> response) {
                if (response.isSuccessful()) {
                    // The Link header holds the URL of the next page, if any
                    Map<String, String> links = ApiHelper.parseLinkHeaders(response.headers());
                    // The value under the rel="next" key becomes the URL loadMore requests;
                    // without it tag is null and every later page request is skipped.
                    if (links.containsKey("rel=\"next\""))
                        tag = links.get("rel=\"next\"");
                    else
                        tag = null;

                    // The body is copied into a new list; an empty list leads to the empty-view
                    // button setup.
                    final ArrayList<FavoriteMessage> items = new ArrayList<>(response.body());
                    if (items.isEmpty()) {
                        final View addButton = mList.getEmptyView().findViewById(R.id.button_add_favorites);
                        addButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Without a current user the button is hidden; VIP users get no
                                // action; others see the single reused VIP dialog with this
                                // fragment as its listener, so a purchase reaches onUserRefreshed.
                                ActivityComponent.prepare(getActivity());
                                User user = UserSession.getCurrentUser();

                                if (user != null) {
                                    if (!user.isVip()) {
                                        if (vipDialog == null) {
                                            vipDialog = new VipDialogFragment();
                                        }

                                        vipDialog.show(getActivity().getSupportFragmentManager(), "Vip Dialog");
                                        vipDialog.listener = FavoritesFragment.this;
                                    }
                                } else {
                                    addButton.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    // Example of the append branch: with 12 items shown and 12 new ones, itemCount
                    // is read as 12 before addAll, and positions 12 to 23 are reported inserted.
                    // Reading the count after addAll would report the wrong range.
                    if (adapter == null) {
                        adapter = new FavoritesGridListAdapter(getActivity(), items);

                        mList.setAdapter(adapter);
                    } else {
                        int itemCount = adapter.getItemCount();
                        adapter.favorites.addAll(items);

                        synchronized (FavoritesFragment.this) {
                            adapter.notifyItemRangeInserted(itemCount, items.size());
                        }
                    }

                    // The event carries only this page's items, not the whole list.
                    EventBus.getDefault().post(new ListLoadedEvent(Message.Source.FAVORITE, items));
                } else {
                    // A non-success HTTP status goes to onError, which only prints the trace; the
                    // list and tag stay unchanged.
                    onError(new ApiRequestException(response.message()));
                }
            }
        }, favoritesObservable);


        // Tracked on each view creation, not once per fragment.
        AnalyticsTracker.getInstance().track("favorite");

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Already cancelled in onDestroyView; repeating it here is harmless because only live
        // subscriptions are unsubscribed.
        if (favoritesSubscription != null && !favoritesSubscription.isUnsubscribed())
            favoritesSubscription.unsubscribe();
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed())
            loadMoreSubscription.unsubscribe();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public
    void onGridViewUpdatedEvent(ScrollToPositionEvent mgvEvent) {
        // Positions at or beyond the loaded item count are ignored rather than scrolled to.
        if (mgvEvent.position < adapter.getItemCount()) {
            mList.getRecyclerView().smoothScrollToPosition(mgvEvent.position);
        }
    }

    @Subscribe
    public
    void startLoadMore(LoadMoreEvent loadMoreEvent) {
        // Other lists post LoadMoreEvent on the same bus, so only FAVORITE events are handled
        // here.
        if (loadMoreEvent.source == Message.Source.FAVORITE) {
            loadMore();
        }
    }

    final void loadMore() {
        // A request still in flight makes this call a no-op, which keeps pages from arriving twice
        // or out of order.
        if (loadMoreSubscription == null || loadMoreSubscription.isUnsubscribed()) {
            // tag is the full next-page URL taken from the previous response's Link header.
            Observable<okhttp3.Response> loadMoreObservable = ApiHelper.get(getActivity(), tag)
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread())
                    .a(new Action0() {
                        @Override
                        public final void call() {
                            // Clearing isRefreshing lets the scroll listener's check pass again
                            // for the following page.
                            isRefreshing = false;
                            mList.d();
                        }
                    });

            loadMoreSubscription = Observable.subscribe(new Subscriber<okhttp3.Response>() {
                @Override
                public final void onCompleted() {
                }

                @Override
                public final void onError(Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }

                @Override
                public final void onNext(okhttp3.Response response) {
                    // Same next-page extraction as the first page; a response without a rel="next"
                    // link ends paging.
                    Map<String, String> links = ApiHelper.parseLinkHeaders(response.f);
                    if (links.containsKey("rel=\"next\""))
                        tag = links.get("rel=\"next\"");
                    else
                        tag = null;

                    if(tag != null) {
                        Logger.e(tag);
                    }

                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds FavoriteMessage
                    // objects rather than generic maps.
                    Type listType = new TypeToken<ArrayList<FavoriteMessage>>() {}.getType();

                    // Body-reading and JSON errors are caught and passed to onError, which only
                    // prints them.
                    try {
                        final ArrayList<FavoriteMessage> items = gson.fromJson(response.g.string(), listType);

                        // Same empty-page, adapter and event handling as the first page.
                        if (items.isEmpty()) {
                            final View addButton = mList.getEmptyView().findViewById(R.id.button_add_favorites);
                            addButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    ActivityComponent.prepare(getActivity());
                                    User user = UserSession.getCurrentUser();

                                    if (user != null) {
                                        if (!user.isVip()) {
                                            if (vipDialog == null) {
                                                vipDialog = new VipDialogFragment();
                                            }

                                            vipDialog.show(getActivity().getSupportFragmentManager(), "Vip Dialog");
                                            vipDialog.listener = FavoritesFragment.this;
                                        }
                                    } else {
                                        addButton.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                        if (adapter == null) {
                            adapter = new FavoritesGridListAdapter(getActivity(), items);

                            mList.setAdapter(adapter);
                        } else {
                            int itemCount = adapter.getItemCount();
                            adapter.favorites.addAll(items);

                            synchronized (FavoritesFragment.this) {
                                adapter.notifyItemRangeInserted(itemCount, items.size());
                            }
                        }

                        EventBus.getDefault().post(new ListLoadedEvent(Message.Source.FAVORITE, items));
                    } catch (Exception e ) {
                        onError(e);
                    }
                }
            }, loadMoreObservable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cancelled before unbinding so their callbacks never touch mList after it is
        // cleared.
        if (favoritesSubscription != null && !favoritesSubscription.isUnsubscribed())
            favoritesSubscription.unsubscribe();
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed())
            loadMoreSubscription.unsubscribe();
        // Clearing the adapter makes the next onCreateView start a new list from the first page.
        adapter = null;
        unbinder.unbind();
    }

    @Override
    public final void onUserRefreshed() {
        // getActivity() is null once the fragment is detached, and then no dialog is shown.
        if (getActivity() != null) {
            if (vipDialog != null) {
                // The VIP dialog, if it was ever opened, has its loading state turned off before
                // the confirmation appears.
                vipDialog.setLoading(false);
            }
            if (subscriptionDoneDialog == null) {
                subscriptionDoneDialog = new VipSubscriptionDoneDialog(getActivity());
            }
            subscriptionDoneDialog.setCancelable(true);
            subscriptionDoneDialog.show();
        }
    }
}
