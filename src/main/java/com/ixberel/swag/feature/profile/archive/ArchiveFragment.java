/*
 * Shows the archives in a two-column grid that loads its first page once the fragment is both laid
 * out and visible, then fetches further pages as the user scrolls to the end. The first page
 * arrives as a parsed Retrofit list and later pages as raw OkHttp responses decoded with Gson.
 * Either way the next-page link is read from the response headers into nextPageUrl, then the
 * presenter looks up the archives' users, and only when that lookup completes are the items shown.
 * isLoading, isRefreshing and nextPageUrl are shared with the base list fragment and gate further
 * page requests.
 */
package com.ixberel.swag.feature.profile.archive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.ListFragment;
import com.ixberel.swag.data.api.model.Archive;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.message.detail.MessageDetailActivity;
import com.ixberel.swag.feature.profile.archive.ArchiveContract.Presenter;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.observer.CallbackObserver;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class ArchiveFragment extends ListFragment implements ArchiveContract.View {
    private ArchiveAdapter adapter;
    private Presenter presenter;
    @BindView(R.id.list)
    protected SuperRecyclerView mList;
    /**
     * Set only in the first-page observer's onCompleted; both onViewCreated and setUserVisibleHint
     * check it so the first page is not requested again.
     */
    private boolean loaded = false;

    /**
     * Handles a later-page response: on success it records the next link, decodes the body and
     * chains the user lookup, while a non-success status, a missing body or a parse failure ends
     * in onError.
     */
    final class ArchiveJsonCallback extends CallbackObserver<okhttp3.Response> {
        @Override
        public void onCompleted() {
        }

        private ArchiveJsonCallback() {
        }

        @Override
        public void onItem(okhttp3.Response response) {
            if (response.isSuccessful()) {
                // The next link is stored before the body is parsed, so the cursor moves on even
                // when decoding then fails.
                ArchiveFragment.this.nextPageUrl = HttpUtils.getNextLink(response.headers());
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic ArrayList<Archive> type,
                // which Gson needs to build Archive elements instead of untyped maps.
                Type type = new TypeToken<ArrayList<Archive>>() {
                }.getType();
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        ArrayList<Archive> archives = gson.fromJson(body.string(), type);
                        // Nothing is shown here; ArchiveListCallback shows this batch once the
                        // user lookup completes, and the return skips the null-body error below.
                        ArchiveFragment.this.getDisposables().add(ArchiveFragment.this.presenter.loadUsers(archives, new ArchiveListCallback(archives)));
                        return;
                    }
                    onError(new NullPointerException());
                } catch (Exception e) {
                    onError(e);
                }
            } else {
                // The body of a failed response is closed to release the connection before the
                // error is reported.
                ResponseBody errorBody = response.body();
                if (errorBody != null) {
                    errorBody.close();
                }
                onError(new ApiRequestException());
            }
        }

        @Override
        public void onFailure(Throwable error) {
            error.printStackTrace();
            ArchiveFragment.this.withActivity(FallbackNetworkErrorAction.instance);
        }
    }

    /**
     * Waits for the user lookup on one batch of archives and then hands that same batch to
     * showList; the returned user map is ignored.
     */
    private final class ArchiveListCallback extends CallbackObserver<Map<String, User>> {
        private final ArrayList<Archive> archives;

        @Override
        public void onItem(Map<String, User> users) {
        }

        ArchiveListCallback(ArrayList<Archive> archives) {
            this.archives = archives;
        }

        @Override
        public void onFailure(Throwable error) {
            // isRefreshing is cleared on failure as well as completion, otherwise the scroll
            // listener would never request another page.
            ArchiveFragment.this.isRefreshing = false;
            error.printStackTrace();
        }

        @Override
        public void onCompleted() {
            ArchiveFragment.this.isRefreshing = false;
            com.orhanobut.logger.Logger.d(Integer.valueOf(this.archives.size()));
            ArchiveFragment.this.withActivity(new ActivityConsumer() {

                @Override
                public void accept(BaseActivity activity) {
                    ArchiveFragment.this.showList(ArchiveListCallback.this.archives, activity);
                }
            });
        }
    }

    public static ArchiveFragment newInstance() {
        return new ArchiveFragment();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final GridLayoutManager layoutManager = new GridLayoutManager(this.context, 2);
        this.mList.setLayoutManager(layoutManager);
        this.mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // isLoading turns true when the last item is on screen, for example first visible
                // 8, 4 children and 12 items gives 8 + 4 == 12.
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int childCount = layoutManager.getChildCount();
                ArchiveFragment.this.isLoading = firstItem + childCount == layoutManager.getItemCount();
                if (ArchiveFragment.this.isLoading && !TextUtils.isEmpty(ArchiveFragment.this.nextPageUrl)) {
                    // Stopping the fling at the end lets the scroll state settle to idle, which
                    // onScrollStateChanged waits for before it loads the next page.
                    ArchiveFragment.this.mList.getRecyclerView().stopScroll();
                }
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The loading flag keeps a second request from starting while one is in flight.
                if (ArchiveFragment.this.isLoading && !ArchiveFragment.this.isRefreshing && !TextUtils.isEmpty(ArchiveFragment.this.nextPageUrl) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The presenter's loadMore calls showLoading, which sets isRefreshing, and the
                    // result is handled by a new ArchiveJsonCallback.
                    ArchiveFragment.this.getDisposables().add(ArchiveFragment.this.presenter.loadMore(ArchiveFragment.this.nextPageUrl, new ArchiveJsonCallback()));
                }
            }
        });
        // The presenter's constructor already calls setPresenter with itself, so the field ends up
        // holding the same instance either way.
        this.presenter = new ArchivePresenter(RepositoryProvider.createRepository(), this);
        this.presenter.clearDisposables();
        // Covers the fragment becoming visible before its view existed; setUserVisibleHint covers
        // the opposite order.
        if (getUserVisibleHint() && !this.loaded) {
            loadFirstPage();
        }
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_archive;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onViewCreated, when mList and the presenter are not yet set up,
        // so loading waits for the view.
        if (getView() != null && isVisibleToUser && !this.loaded) {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        getDisposables().add(this.presenter.loadPage(new CallbackObserver<Response<ArrayList<Archive>>>() {

            @Override
            public void onItem(Response<ArrayList<Archive>> response) {
                if (response.isSuccessful()) {
                    ArchiveFragment.this.nextPageUrl = HttpUtils.getNextLink(response.headers());
                    ArrayList<Archive> archives = response.body();
                    // An empty first page skips the user lookup but still goes through showList,
                    // which installs the adapter.
                    if (archives.isEmpty()) {
                        ArchiveFragment.this.withActivity(new ActivityConsumer() {

                            @Override
                            public void accept(BaseActivity activity) {
                                ArchiveFragment.this.showList(archives, activity);
                            }
                        });
                        return;
                    } else {
                        ArchiveFragment.this.getDisposables().add(ArchiveFragment.this.presenter.loadUsers(archives, new ArchiveListCallback(archives)));
                        return;
                    }
                }
                // A non-success response throws ApiRequestException carrying that response.
                throw new ApiRequestException(response);
            }

            @Override
            public void onFailure(Throwable error) {
                error.printStackTrace();
                // First-page failures use NetworkErrorAction and later-page ones
                // FallbackNetworkErrorAction; both show the same network-error toast.
                ArchiveFragment.this.withActivity(NetworkErrorAction.instance);
            }

            @Override
            public void onCompleted() {
                ArchiveFragment.this.loaded = true;
            }
        }));
    }

    @Override
    public final void showLoading() {
        // The presenter calls showLoading and hideLoading around each later-page request; while
        // isRefreshing is true the scroll listener starts no other.
        this.isRefreshing = true;
        this.mList.showMoreProgress();
    }

    @Override
    public final void hideLoading() {
        this.isRefreshing = false;
        withActivity(new ArchiveRefreshAction(this));
    }

    final void finishRefresh() {
        this.mList.hideMoreProgress();
    }

    /**
     * The first call creates or reuses the adapter, attaches it and replaces its items; every
     * later call, with the adapter attached, appends the batch as the next page.
     */
    final void showList(ArrayList<Archive> list, BaseActivity baseActivity) {
        if (this.mList.getAdapter() == null) {
            if (this.adapter == null) {
                this.adapter = new ArchiveAdapter(baseActivity, new BaseAdapter.OnItemClickListener() {
                    @Override
                    public final void onItemClick(int position) {
                        final Context context = ArchiveFragment.this.context;
                        // The clicked item is read from the adapter by position and sent to
                        // MessageDetailActivity with the source ARCHIVE.
                        Archive archive = ArchiveFragment.this.adapter.getItems().get(position);
                        Intent intent = new Intent(context, MessageDetailActivity.class);
                        intent.putExtra("source", Message.Source.ARCHIVE);
                        intent.putExtra("archive", archive);
                        context.startActivity(intent);
                    }
                });
            }
            this.mList.setAdapter(this.adapter);
            this.adapter.replaceItems(list);
            return;
        }
        this.adapter.appendItems(list);
    }
}
