/*
 * Shows a paged list of users in a SuperRecyclerView and loads more pages when scrolling stops at
 * the end of the list. Pages come from the presenter through two subscribers. PageSubscriber
 * handles the first page and pull-to-refresh from a typed Retrofit response. LoadSubscriber parses
 * later pages from raw OkHttp responses with Gson. Both store the next-page url in tag and pass
 * users to showUsers, which builds the adapter on the first batch and appends after that. Views,
 * subscriptions and the event bus registration last from onCreateView to onDestroyView, and an
 * NsfwChangedEvent discards the adapter and reloads from the first page.
 */
package com.ixberel.swag.ui.explore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.activity.SearchActivity;
import com.ixberel.swag.ui.base.ListFragment;
import com.ixberel.swag.ui.eventbus.NsfwChangedEvent;
import com.ixberel.swag.ui.explore.contract.ExplorePresenter;
import com.ixberel.swag.ui.explore.contract.ExploreView;
import com.ixberel.swag.utils.ApiRequestException;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;

public class ExploreFragment extends ListFragment implements ExploreView {
    private ExploreAdapter adapter;
    private Subscription subscription;
    private Subscription loadMoreSubscription;
    /**
     * presenter can be set by setPresenter but is replaced in onCreateView, so the click, scroll
     * and refresh callbacks depend on a view having been created.
     */
    private ExplorePresenter presenter;    @BindView(R.id.list)
    SuperRecyclerView mList;    @BindView(R.id.button_search)
    ImageButton mButtonSearch;
    @Override
    public final void setPresenter(Object presenter) {
        // Throws ClassCastException when given anything but an ExplorePresenter.
        this.presenter = (ExplorePresenter) presenter;
    }
    Unbinder unbinder;

    public static ExploreFragment newInstance() {
        ExploreFragment fragment = new ExploreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ExploreFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        // Bindings must exist before the list and button are configured below, and the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Matched by the unregister in onDestroyView, so onNsfwChanged is only delivered while a
        // view exists.
        EventBus.getDefault().register(this);

        configureLinearLayout(mList);
        mList.a(GlobalContext.getItemDecoration(getActivity()));
        mList.setOnScrollListener(mOnScrollListener);
        mButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                presenter.onSearchClicked();
            }
        });
        // The click listener above reads this field only when it is clicked, so building the
        // presenter after setting the listener still works.
        presenter = new ExplorePresenterImpl(ActivityComponent.from(getActivity()), this);
        // The page subscriptions are kept for cancelling in onDestroyView.
        subscription = presenter.loadUsers(new PageSubscriber(false));
        return view;
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // More is requested only when scrolling has stopped, the last item is visible
            // (isLoading, set in onScrolled), no refresh is running, and tag holds a next-page
            // url. An empty or null tag means there is no later page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLoading && !isRefreshing && !TextUtils.isEmpty(tag)) {
                loadMoreSubscription = presenter.loadMore(tag, new LoadSubscriber());
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Example: with 20 items, first visible position 15 and 5 children on screen, 15 + 5 =
            // 20, so isLoading becomes true; at position 14 the sum is 19 and it stays false.
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // true once the last item of the list is visible
            isLoading = firstVisibleItem + visibleItemCount == totalItemCount;
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancelling pending requests keeps their callbacks from reaching the unbound views and
        // the cleared adapter.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
            loadMoreSubscription.unsubscribe();
        }
        // The adapter belongs to the list of this view; the next view's first page makes a new one.
        adapter = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * refresh tells showUsers to empty the adapter before appending, so a pull-to-refresh replaces
     * the list instead of extending it.
     */
    private final class PageSubscriber extends Subscriber<Object> {
        private boolean refresh = false;

        public PageSubscriber(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public final void onCompleted() {
            if (mList != null) {
                mList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override

                    public final void onRefresh() {
                        if (!isRefreshing) {
                            subscription = presenter.loadUsers(new PageSubscriber(true));
                        }
                    }
                });
            }
        }

        @Override
        public final void onError(Throwable e) {
            e.printStackTrace();
            Logger.d(e, e.getMessage());
        }

        @Override
        public final void onNext(Object models) {

            // The unchecked cast assumes the presenter emits a Retrofit Response of a user list. A
            // non-successful response goes to onError, which only logs.
            Response<List<User>> response = (Response<List<User>>) models;
            if (response.isSuccessful()) {
                tag = ApiHelper.parseNextPageUrl(response);
                List<User> users = response.body();

                showUsers(users, refresh);
                // This must follow showUsers, because that call creates the adapter when it is
                // still null.
                adapter.nextPageUrl = tag;
            } else {
                onError(new ApiRequestException());
            }
        }
    }

    final class LoadSubscriber extends Subscriber<Object> {
        @Override
        public final void onCompleted() {

        }

        @Override
        public final void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public final void onNext(Object o) {
            // The TypeToken keeps the List<User> element type, which erasure would otherwise lose,
            // so Gson can build User objects from the raw body.
            okhttp3.Response rawResponse = (okhttp3.Response) o;
            tag = ApiHelper.parseNextPageUrl(rawResponse);
            Gson gson = new Gson();
            Type returnType = new TypeToken<List<User>>() {
            }.getType();

            try {
                ResponseBody responseBody = rawResponse.body();
                if (responseBody != null) {
                    final List<User> users = (List<User>) gson.fromJson(responseBody.string(), returnType);
                    // The adapter update is posted to the UI thread, whichever thread delivers
                    // onNext.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override

                        public final void run() {
                            showUsers(users, false);
                        }
                    });
                } else {
                    // A missing body takes the same path as a read failure and ends in onError
                    // with an ApiRequestException.
                    throw new IOException();
                }
            } catch (IOException e) {
                onError(new ApiRequestException());
            }
        }
    }

    public final void showUsers(List<User> users, boolean refresh) {
        // The first batch creates and attaches the adapter, then asks the presenter for
        // promotions. addSuggestions writes into this adapter, so it needs one to exist.
        if (adapter == null) {
            adapter = new ExploreAdapter(getActivity(), users);
            mList.setAdapter(adapter);
            presenter.loadPromotions();
        } else {
            if (refresh) {
                // Both users and rows are emptied, so the refreshed page starts from nothing.
                adapter.users.clear();

                adapter.rows.clear();
            }

            adapter.appendUsers(users);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void openSearch() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public final void addSuggestions(String[] suggestions) {
        for (String suggestion : suggestions) {
            Logger.d((Object) suggestion);
            // Each suggestion is added to the adapter's promotion urls, and a single full refresh
            // then redraws the list.
            adapter.promotionUrls.add(suggestion);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showLoading() {
        if (mList != null) {
            // isRefreshing blocks load-more and a second pull-to-refresh until hideLoading clears
            // it.
            isRefreshing = true;
            mList.c();
        }
    }

    @Override
    public final void hideLoading() {
        isRefreshing = false;
        // The flag is cleared at once, but the view call is posted to the UI thread and rechecks
        // mList, which unbind sets to null.
        getActivity().runOnUiThread(new Runnable() {
            @Override

            public final void run() {
                if (mList != null) {
                    mList.d();
                }
            }
        });
    }

    @Subscribe
    public void onNsfwChanged(NsfwChangedEvent event) {
        // Setting the adapter to null makes the next showUsers build a fresh one and request
        // promotions again, which is why the reload passes refresh false.
        if (presenter != null && mList != null) {
            adapter = null;
            mList.setAdapter(null);
            presenter.loadUsers(new PageSubscriber(false));
        }
    }
}
