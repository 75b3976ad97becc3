/*
 * Shows the user's block list as a paged list. onCreate sets up the list, then loadBlockList
 * fetches the first page, which BlockListLoadConsumer turns into the adapter and a next cursor
 * read from the response headers. Scrolling to the end and stopping fetches the page named by
 * nextCursor and appends it. Pull to refresh clears the rows and reloads the first page. The
 * adapter, nextCursor and isLoading fields are shared by this class, its listeners and the
 * consumer, and isLoading keeps a second page request from starting while one is running.
 */
package com.ixberel.swag.feature.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.adapter.BlockUserAdapter;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class BlockListActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.list)
    SuperRecyclerView mList;

    /**
     * Null until the first page arrives, when BlockListLoadConsumer creates it.
     */
    BlockUserAdapter adapter;
    /**
     * Written by onScrolled and read when scrolling stops.
     */
    private boolean atBottom = false;
    boolean isLoading = false;
    /**
     * Null or empty means no further page is known, which stops paging.
     */
    String nextCursor;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_block_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextTitle.setText(R.string.setting_blocklist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        // Refresh empties the current rows first, because the reloaded first page is appended to
        // an existing adapter.
        mList.setRefreshListener(() -> {
            if (adapter != null && adapter.users != null) {
                adapter.users.clear();
                adapter.notifyDataSetChanged();
            }
            loadBlockList();
        });
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts only when all of these hold: the list has stopped, the last item
                // is visible, no request is running and a next link exists.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && atBottom && !isLoading && nextCursor != null && !nextCursor.isEmpty()) {
                    mList.showMoreProgress();
                    isLoading = true;
                    if (nextCursor != null) {
                        // The response is handled on an io thread, so the adapter and progress
                        // view are touched only through runOnUiThread. doOnTerminate clears
                        // isLoading after success or error so paging can resume.
                        getDisposables().add(ApiHelper.get(BlockListActivity.this, nextCursor).subscribeOn(Schedulers.io()).doOnTerminate(() -> {
                            runOnUiThread(() -> mList.hideMoreProgress());
                            isLoading = false;
                        }).subscribe(response -> {
                            // The cursor is updated from the headers before the body is checked,
                            // so a response with no body still advances it.
                            nextCursor = HttpUtils.getNextLink(response.headers());
                            String responseJson;

                            Gson gson = new Gson();
                            // The anonymous TypeToken keeps the List<User> element type, so Gson
                            // builds User objects rather than generic maps.
                            Type listType = new TypeToken<List<User>>(){}.getType();
                            ResponseBody body = response.body();
                            // A missing body becomes an error for the error callback, which only
                            // prints it.
                            if (body == null) throw new NullPointerException(getString(R.string.error_empty_response_body));
                            responseJson = body.string();
                            final List users = gson.fromJson(responseJson, listType);

                            runOnUiThread(() -> {
                                adapter.users.addAll(users);
                                adapter.notifyDataSetChanged();
                            });
                        }, e -> e.printStackTrace()));
                    }
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // Example: first visible item 10, 5 visible children and 15 items give 10 + 5 ==
                // 15, so the end counts as reached.
                atBottom = pastVisibleItems + visibleItemCount == totalItemCount;
            }
        });
        loadBlockList();
    }

    private void loadBlockList() {
        // Results are observed on the main thread, so the consumer can touch the views directly;
        // errors are only printed.
        getDisposables().add(ApiHelper.getApi(this).getBlockList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BlockListLoadConsumer(this), e -> e.printStackTrace()));
    }

    @OnClick
    public void goBack() {
        finish();
    }
}
