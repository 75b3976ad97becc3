/*
 * Fetches favorites with getFavorites, shows them through showFavorites, and then follows next
 * links with loadMoreFavorites. When the first page completes it starts the second page at once.
 * Later pages start when the grid is scrolled down to its last item or when a MessageSourceEvent
 * for FAVORITE arrives. isRefreshing marks a page request in flight, and both of those triggers
 * skip while it is set or while nextPageUrl is empty. Each batch shown is posted as a
 * MessageListEvent, a CountEvent scrolls the grid to a position, and load failures show a short
 * error through the two consumer classes.
 */
package com.ixberel.swag.feature.profile.favorite;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.base.ListFragment;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.FavoriteMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.eventbus.CountEvent;
import com.ixberel.swag.eventbus.MessageListEvent;
import com.ixberel.swag.eventbus.MessageSourceEvent;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.ToastUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows favorites in a three-column grid and pages through them using the next link kept in nextPageUrl.
 */
public final class FavoritesFragment extends ListFragment {

    /**
     * Created once per fragment instance and kept when the view is rebuilt, so showFavorites
     * reattaches it to the new list with fresh items.
     */
    private FavoritesRecyclerViewAdapter adapter;
    /**
     * Set only when the first page's response carries no next link; it then stops loadFavorites
     * from running again on view creation or when the fragment becomes visible.
     */
    private boolean reachedEnd = false;

    public static FavoritesFragment newInstance() {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mList.setLayoutManager(layoutManager);
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // True when the last item is laid out and the scroll is downward; for example,
                // first visible position 9 plus 6 visible children equals a total of 15. The flag
                // is recomputed on every scroll.
                isLoading = (firstVisibleItemPosition + visibleItemCount == totalItemCount) && dy > 0;
                // isRefreshing blocks repeat requests until loadMoreFavorites terminates; an empty
                // nextPageUrl means no further page.
                if (isLoading && !isRefreshing && !TextUtils.isEmpty(nextPageUrl)) {
                    isRefreshing = true;
                    mList.showMoreProgress();
                    loadMoreFavorites();
                }
            }
        });

        // Loads at once only when the fragment is already visible; otherwise setUserVisibleHint
        // starts the load when it becomes visible.
        if (getUserVisibleHint() && !reachedEnd) {
            loadFavorites();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // Loads when visible becomes true while reachedEnd is false and no adapter is attached yet.
        if (getView() != null && visible && !reachedEnd && mList.getAdapter() == null) {
            // Runs only when a view exists, because mList is ready only after onViewCreated; a
            // missing adapter means nothing has been shown in this view yet.
            loadFavorites();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_favorites;
    }

    @Subscribe
    public final void onGridViewUpdatedEvent(CountEvent event) {
        // event.count is used as an item position and scrolls only when it lies inside the
        // adapter; for example, a count of 12 with 10 items does nothing.
        if (event.count < adapter.getItemCount()) {
            mList.getRecyclerView().smoothScrollToPosition(event.count);
        }
    }

    @Subscribe
    public final void startLoadMore(MessageSourceEvent event) {
        // Same guards as the scroll path; events from any other source are ignored.
        if (event.source == Message.Source.FAVORITE && !isRefreshing && !TextUtils.isEmpty(nextPageUrl)) {
            Logger.d("LoadMoreMessageSignal");
            isRefreshing = true;
            loadMoreFavorites();
        }
    }

    private void loadFavorites() {
        getDisposables().add(ApiHelper.getApi(context).getFavorites()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Throwing here disposes the request and sends the exception to
                    // LoadErrorConsumer, so the completion block below does not run.
                    if (!response.isSuccessful())
                        throw new ApiRequestException(response);
                    nextPageUrl = HttpUtils.getNextLink(response.headers());
                    // Copied into an ArrayList because showFavorites takes that type.
                    showFavorites(new ArrayList<>(response.body()));
                }, new LoadErrorConsumer(this), () -> {
                    // Fetches the following page, if there is one, as soon as the first completes.
                    if (nextPageUrl == null)
                        reachedEnd = true;
                    else {
                        isRefreshing = true;
                        loadMoreFavorites();
                    }
                }));
    }

    /**
     * Static so that LoadErrorConsumer can pass it to withActivity as a method reference.
     */
    static final void showLoadError(BaseActivity activity) {
        Toast.makeText(activity, R.string.error_loading, Toast.LENGTH_SHORT).show();
    }

    private void loadMoreFavorites() {
        getDisposables().add(ApiHelper.get(context, nextPageUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    isRefreshing = false;
                    mList.hideMoreProgress();
                })
                .subscribe(response -> {
                    // Thrown from the consumer, so it reaches LoadAlertConsumer rather than this
                    // chain's doOnTerminate.
                    if (!response.isSuccessful())
                        throw new ApiRequestException(response.message());
                    // The link is replaced before parsing, so a null body still advances or ends
                    // paging.
                    nextPageUrl = HttpUtils.getNextLink(response.headers());

                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    Type listType = new com.google.gson.reflect.TypeToken<ArrayList<FavoriteMessage>>() {
                    }.getType();
                    try {
                        // A null body shows nothing; the result of Gson's parse is passed straight
                        // to showFavorites.
                        if (response.body() != null)
                            showFavorites(gson.fromJson(response.body().string(), listType));
                    } catch (Exception e) {
                        throw e;
                    }
                }, new LoadAlertConsumer(this)));
    }

    /**
     * Shows page-load failures through ToastUtils2 instead of a plain Toast.
     */
    static final void showLoadErrorAlert(BaseActivity activity) {
        ToastUtils2.show(activity, R.string.error_loading);
    }

    private void showFavorites(ArrayList<FavoriteMessage> results) {
        // No adapter on the list means this is the first batch for this view, so items are
        // replaced and the adapter attached; otherwise the batch is appended.
        if (mList.getAdapter() == null) {
            if (adapter == null) {
                adapter = new FavoritesRecyclerViewAdapter(context, position -> {
                    // Opens the detail screen with the adapter's full item list as it stands at
                    // click time.
                    IntentNavigator.openMessageDetail(context, adapter.getItems(), position, Message.Source.FAVORITE);
                });
            }
            adapter.replaceItems(results);
            mList.setAdapter(adapter);
        } else {
            adapter.appendItems(results);
        }

        // Only this batch is posted, not the accumulated list.
        EventBus.getDefault().post(new MessageListEvent(Message.Source.FAVORITE, results));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
