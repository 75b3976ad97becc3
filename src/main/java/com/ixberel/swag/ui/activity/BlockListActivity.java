/*
 * Shows the user's block list in a paged SuperRecyclerView. loadBlockList fetches the first page
 * through the typed API, creates the adapter on the first response and appends on later ones, and
 * saves the next-page link taken from the Link headers. Pull-to-refresh empties the adapter and
 * loads again. When scrolling comes to rest at the end of the list, a next link exists and no load
 * is running, that URL is fetched with ApiHelper.get, its text is parsed into users with Gson and
 * they are appended on the UI thread. nextPageUrl, loadingMore and atBottom are the state the
 * scroll listener shares with both loaders.
 */
package com.ixberel.swag.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.adapter.BlockUserAdapter;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class BlockListActivity extends AppCompatActivity {

    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.list)
    SuperRecyclerView mList;

    /**
     * Created by the first successful loadBlockList response and reused after that.
     */
    BlockUserAdapter adapter;
    /**
     * Recomputed on every scroll and read only when scrolling stops.
     */
    private boolean atBottom = false;
    /**
     * Stops a second next-page request from starting while one is in flight; it is set before the
     * request and cleared in that request's Action0.
     */
    boolean loadingMore = false;
    /**
     * Holds the rel="next" Link entry of the latest response. Null or empty means there are no
     * more pages.
     */
    String nextPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);
        ButterKnife.bind(this);

        mTextTitle.setText(R.string.setting_blocklist);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before reloading because loadBlockList appends to an existing adapter;
                // without this the refreshed list would hold duplicates.
                if(adapter != null && adapter.users != null) {
                    adapter.users.clear();
                    adapter.notifyDataSetChanged();
                }
                loadBlockList();
            }
        });
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = layoutManager.findFirstVisibleItemPosition();
                int total = layoutManager.getChildCount();
                int count = layoutManager.getItemCount();
                // The list is at the end when the first visible position plus the visible child
                // count equals the item count. For example, first 12 plus 8 children against 20
                // items gives true.
                atBottom = (first + total) == count;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so paging is checked only once the
                // list stops moving.
                if (newState == 0 && atBottom && !loadingMore && nextPageUrl != null && !nextPageUrl.isEmpty()) {
                    mList.c();
                    loadingMore = true;
                    if (nextPageUrl != null) {
                        Observable<okhttp3.Response> observable = ApiHelper.get(BlockListActivity.this, nextPageUrl)
                                .b(Schedulers.io()).a(new Action0() {
                                    @Override
                                    public void call() {
                                        // Unlike loadBlockList, this chain has no
                                        // AndroidSchedulers.mainThread step, so view work is
                                        // posted with runOnUiThread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mList.d();
                                            }
                                        });
                                        loadingMore = false;
                                    }
                                });
                        Observable.a(new Subscriber<okhttp3.Response>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(okhttp3.Response response) {
                                // The map is keyed by the literal rel="next" text. When that key
                                // is absent, nextPageUrl becomes null and further paging stops.
                                Map<String, String> map = ApiHelper.parseLinkHeaders(response.f);
                                if (map.containsKey("rel=\"next\""))
                                    nextPageUrl = map.get("rel=\"next\"");
                                else
                                    nextPageUrl = null;
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the List<User> generic
                                // type available to Gson.
                                Type pollType = new TypeToken<List<User>>() {}.getType();
                                try {
                                    final List<User> list = gson.fromJson(response.g.string(), pollType);
                                    // The parsed list is final so the Runnable can capture it;
                                    // appending and notifying happen together on the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.users.addAll(list);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                } catch (final IOException e) {
                                    // A failed body read goes to the same handler as request
                                    // errors, which only prints the stack trace.
                                    onError(e);
                                }
                            }
                        }, observable);
                    }
                    AnalyticsTracker.getInstance().track("settings.blocks.more");
                }
            }
        });
        loadBlockList();
    }


    private void loadBlockList() {
        Observable<Response<List<User>>> observable = ApiHelper.getApi(this).getBlockList()
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
        Observable.a(new Subscriber<Response<List<User>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Response<List<User>> response) {
                Map<String, String> map = ApiHelper.parseLinkHeaders(response.headers());
                if (map.containsKey("rel=\"next\""))
                    nextPageUrl = map.get("rel=\"next\"");
                else
                    nextPageUrl = null;
                // The first response wraps the returned list in a new adapter. Later responses,
                // such as after a refresh, append to the existing users list.
                if(adapter == null) {
                    adapter = new BlockUserAdapter(BlockListActivity.this, response.body());
                    mList.setAdapter(adapter);
                } else {
                    adapter.users.addAll(response.body());
                    adapter.notifyDataSetChanged();
                }
            }
        }, observable);
    }

    @OnClick(R.id.button_back)
    public void goBack() {
        finish();
    }
}
