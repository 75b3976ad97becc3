/*
 * Shows a paged list of top payers for the current user, and adds each payer's profile to their
 * entry. After the view is created, the first page is fetched. For a non-empty page, one profile
 * request per entry is zipped, so each entry gets its User before it reaches the adapter. The
 * scroll listener keeps reachedEnd current. When scrolling stops at the end and nextCursor holds a
 * link, it fetches that link and appends the page the same way. The callbacks share nextCursor,
 * reachedEnd, loadingMore and adapter.
 */
package com.ixberel.swag.feature.earning.v1;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.g_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.TopPayerV1;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.PlaceholderUtils;
import com.ixberel.swag.utils.RecyclerDividerProvider;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TopPayerFragment extends BaseFragment2 {
    @BindView(R.id.list)
    SuperRecyclerView mList;
    @BindView(R.id.text_title)
    TextView mTextTitle;

    /**
     * Stays null until the first page is shown; after that, each page is added to its items list
     * instead of replacing it.
     */
    TopPayerAdapter adapter;
    /**
     * Set by onScrolled when the last item is on screen; read when scrolling stops to decide
     * whether to fetch the next page.
     */
    private boolean reachedEnd = false;
    /**
     * Set before a next-page request, so later idle scroll events don't start a second request
     * while this one runs.
     */
    boolean loadingMore = false;
    /**
     * Link to the next page, read from the latest response; while it is null, the scroll listener
     * requests nothing.
     */
    String nextCursor;

    public static TopPayerFragment newInstance() {
        TopPayerFragment fragment = new TopPayerFragment();
        Bundle args = new Bundle();
        fragment.g(args);
        return fragment;
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_top_payer;
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        mTextTitle.setText(R.string.earnings_top_payers_for_last_7d);
        mList.a(RecyclerDividerProvider.getDivider());

        // onScrolled reads visible positions from this layout manager to compute reachedEnd.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(j());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list has settled at its end and a next link exists.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && reachedEnd && !loadingMore && nextCursor != null) {
                    mList.d();
                    loadingMore = true;
                    // Only a non-empty link is requested.
                    if (!TextUtils.isEmpty(nextCursor))
                        ApiHelper.get(context, nextCursor)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .doOnTerminate(new TopPayerLoadAction(TopPayerFragment.this))
                                .subscribe(new io.reactivex.observers.DisposableObserver<Object>() {
                                    @Override
                                    public void onNext(Object object) {
                                        // The outer request has no observeOn, so this callback
                                        // runs on the io scheduler. The adapter is touched only
                                        // after the zip below moves its result to the main thread.
                                        okhttp3.Response response = ((okhttp3.Response) object);
                                        // The cursor moves on before the body is checked, so even
                                        // a response without a body advances paging to its next
                                        // link.
                                        nextCursor = HttpUtils.getNextLink(response.f);
                                        final Gson gson = new Gson();
                                        // The anonymous TypeToken subclass keeps the generic
                                        // List<TopPayerV1> type, which Gson needs to build
                                        // TopPayerV1 elements instead of generic maps.
                                        final Type type = new TypeToken<List<TopPayerV1>>() {}.getType();
                                        ResponseBody body = response.g;
                                        // A missing body goes to this observer's own onError,
                                        // which only prints the stack trace, so no page is added.
                                        if (body == null) {
                                            onError(new NullPointerException(TopPayerFragment.this.b(R.string.error_empty_response_body)));
                                            return;
                                        }
                                        try {
                                            // body.string() reads the whole body and can throw
                                            // IOException, which the catch below passes to
                                            // onError.
                                            List<TopPayerV1> list = gson.fromJson(body.string(), type);
                                            List<Observable<User>> requests = new ArrayList<>();
                                            // One profile request per entry, in list order, each
                                            // subscribed on the io scheduler so the requests can
                                            // run at the same time.
                                            for (TopPayerV1 item : list) {
                                                Observable<User> api = ApiHelper.getApi(TopPayerFragment.this.j())
                                                        .getUserProfile(item.getUserId())
                                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                                                requests.add(api);
                                            }
                                            // zip waits for every profile request and passes the
                                            // results in request order, so objects[i] belongs to
                                            // list.get(i). If a profile request fails, the page
                                            // is shown without the missing profiles. An empty
                                            // page emits nothing, and the adapter is left as is.
                                            io.reactivex.Observable.zip(requests, new io.reactivex.functions.Function<Object[], Object>() {
                                                @Override
                                                public Object apply(Object[] objects) throws Exception {
                                                    // Example: a page of three payers gives three Users
                                                    // in objects[0..2], set in place on list.get(0..2),
                                                    // and then the same list is returned.
                                                    for (int i = 0; i < objects.length; i++) {
                                                        User user = (User) objects[i];
                                                        list.get(i).setUser(user);
                                                    }
                                                    return list;
                                                }
                                            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new io.reactivex.observers.DisposableObserver<Object>() {
                                                        @Override
                                                        public void onNext(Object o) {
                                                            // Runs on the main thread because of observeOn, so
                                                            // the adapter and the RecyclerView can be changed
                                                            // here.
                                                            List<TopPayerV1> topPayerList = (List<TopPayerV1>) o;
                                                            // The first page to arrive creates the adapter
                                                            // around this list. Later pages are appended to it,
                                                            // and notifyDataSetChanged rebinds every row.
                                                            if (adapter == null) {
                                                                adapter = new TopPayerAdapter(TopPayerFragment.this.j(), topPayerList);
                                                                mList.setAdapter(adapter);
                                                            } else {
                                                                adapter.items.addAll(topPayerList);
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Throwable e2) {
                                                            // Passing the fetched list to onNext reuses the
                                                            // create-or-append logic above.
                                                            onNext(list);
                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }
                                                    });
                                        } catch (IOException e) {
                                            // Passed to the outer observer's onError, which only
                                            // prints the stack trace.
                                            onError(e);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) { e.printStackTrace(); }

                                    @Override
                                    public void onComplete() {}
                                });
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: first visible position 15 with 5 attached children and 20 items gives
                // 15 + 5 = 20, so reachedEnd is true; with 21 items it stays false.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                reachedEnd = ((firstVisibleItem + visibleItemCount) == totalItemCount);
            }
        });

        // The first page is requested for the signed-in user's id and, unlike the next-page
        // request, is delivered on the main thread.
        ApiHelper.getApi(j(), "https://stats.service.example").getTopPayer(RepositoryProvider
                .createRepository()
                .getCurrentUser().getUserId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<Response<List<TopPayerV1>>>() {
                    @Override
                    public void onNext(Response<List<TopPayerV1>> response) {
                        // Reads the next link from the headers so that scrolling later can fetch
                        // it.
                        nextCursor = HttpUtils.getNextLink(response.headers());
                        if (response.body() == null) {
                            onError(new NullPointerException(TopPayerFragment.this.b(R.string.error_empty_response_body)));
                            return;
                        }
                        // An empty first page still sets an adapter over the empty list. The
                        // button_send_message view inside the list's empty view gets a click
                        // listener built from this observer.
                        if (response.body().isEmpty()) {
                            adapter = new TopPayerAdapter(TopPayerFragment.this.j(), response.body());
                            mList.setAdapter(adapter);
                            View emptyView = mList.getEmptyView().findViewById(R.id.button_send_message);
                            emptyView.setOnClickListener(new TopPayerCameraClickListener(this));
                        } else {
                            final List<TopPayerV1> list = response.body();
                            List<Observable<User>> requests = new ArrayList<>();
                            for (TopPayerV1 item : list) {
                                Observable<User> api = ApiHelper.getApi(TopPayerFragment.this.j())
                                        .getUserProfile(item.getUserId())
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                                requests.add(api);
                            }
                            // Works like the zip for later pages.
                            io.reactivex.Observable.zip(requests, new io.reactivex.functions.Function<Object[], Object>() {
                                @Override
                                public Object apply(Object[] objects) throws Exception {
                                    for (int i = 0; i < objects.length; i++) {
                                        User user = (User) objects[i];
                                        list.get(i).setUser(user);
                                    }
                                    return list;
                                }
                            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new io.reactivex.observers.DisposableObserver<Object>() {
                                        @Override
                                        public void onNext(Object o) {
                                            List<TopPayerV1> topPayerList = (List<TopPayerV1>) o;
                                            if (adapter == null) {
                                                // adapter is normally still null at this point, so
                                                // the first page creates it; if an adapter already
                                                // exists, the page is appended instead.
                                                adapter = new TopPayerAdapter(TopPayerFragment.this.j(), topPayerList);
                                                mList.setAdapter(adapter);
                                            } else {
                                                adapter.items.addAll(topPayerList);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e2) {
                                            onNext(list);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the first request, including the missing-body case above,
                        // are passed to showError.
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @OnClick
    public void goBack() {
        // The binding class connects button_back to this method; the action itself is a
        // TopPayerFragmentTask passed to withActivity.
        withActivity(new TopPayerFragmentTask(this));
    }

    /**
     * The constructor keeps the given list itself as items, and paging appends to items directly.
     * Anyone who changes items must call notifyDataSetChanged afterwards.
     */
    public static final class TopPayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<TopPayerV1> items;
        private final Context context;

        public TopPayerAdapter(Context context, List<TopPayerV1> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot set to false because the RecyclerView attaches the row
            // itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_top_payer, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each row is filled from its TopPayerV1 in two ways: through the data binding
            // variables and through the annotated view fields.
            TopPayerV1 item = items.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            Context context = this.context;
            viewHolder.binding.a(2, new PlaceholderUtils());
            viewHolder.binding.a(3, item);
            viewHolder.binding.a(1, context);
            viewHolder.binding.w_();

            // The rank is shown starting from one: position 0 displays 1.
            viewHolder.mTextOrder.setText(String.valueOf(position + 1));
            // The avatar for this payer's user id comes from User.getAvatar and goes into
            // mImageAvatar; the profile_pic_2 drawable is also passed in the chain.
            g_2.b(this.context)
                    .a(User.getAvatar(item.getUserId()))
                    .c(R.drawable.profile_pic_2)
                    .a(viewHolder.mImageAvatar);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * Its constructor sets up both the annotated view fields and a data binding object for the
         * same row view, and onBindViewHolder uses both.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text_order)
            TextView mTextOrder;
            @BindView(R.id.image_avatar)
            RoundedImageView mImageAvatar;
            @BindView(R.id.text_message_point)
            TextView mTextMessagePoint;
            @BindView(R.id.text_username)
            TextView mTextUsername;
            @BindView(R.id.layout_item)
            RelativeLayout mLayoutItem;

            final ViewDataBinding binding;

            ViewHolder(View v) {
                super(v);
                ButterKnife.a(this, v);
                binding = android.databinding.f.a(v);
            }
        }
    }

}
