/*
 * Shows a paged ranking of top payers for the current user. onCreateView binds the views and
 * requests the first page. For a non-empty page it then requests each listed payer's profile,
 * attaches the profiles to the entries and hands the list to TopPayerAdapter; an empty first page
 * instead shows the empty view with a send-message button. Three fields hold the paging state that
 * the response handlers and the scroll listener share: nextPageUrl from the Link header, atListEnd
 * from the scroll position, and loadingMore. The listener fetches more when scrolling stops at the
 * end, and subscribers wrapped with track are unsubscribed in onDestroyView.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ApiService;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.TopPayer;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.activity.CameraActivity;
import com.ixberel.swag.ui.activity.InviteFriendActivity;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.ClickHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class TopPayerFragment extends Fragment {

    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.list)
    SuperRecyclerView mList;
    /**
     * Set by onScrolled whenever the last item is visible, and read by onScrollStateChanged to
     * decide whether to fetch another page.
     */
    private boolean atListEnd = false;
    /**
     * URL from the Link header's next entry of the latest response; null means there are no more
     * pages, which turns scroll-to-end loading off.
     */
    String nextPageUrl;
    /**
     * Stops a second page request from starting while one is running; it is set before the request
     * and cleared by the request's completion callback.
     */
    boolean loadingMore = false;

    /**
     * Created on the first result that reaches the list, including an empty first page; later
     * pages are appended to its payers list instead of replacing it.
     */
    TopPayerAdapter adapter;

    /**
     * Subscribers registered through track, all unsubscribed together in onDestroyView.
     */
    private final List<Subscriber<?>> subscribers = new ArrayList<>();

    /**
     * Attaches an empty argument bundle; the fragment takes no parameters.
     */
    public static TopPayerFragment newInstance() {
        TopPayerFragment f = new TopPayerFragment();
        Bundle bdl = new Bundle();
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bdl = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_payer, container, false);
        // Must come before mTextTitle and mList are used, since those fields are set by the
        // binding.
        ButterKnife.bind(this, view);
        mTextTitle.setText(R.string.earnings_top_payers_for_last_7d);
        mList.a(GlobalContext.getListDecoration(getActivity()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // onScrolled keeps atListEnd current on every scroll, and onScrollStateChanged acts on it
        // only when scrolling comes to rest.
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list has come to rest at its end
                if (newState == RecyclerView.SCROLL_STATE_IDLE && atListEnd && !loadingMore) {
                    // A null nextPageUrl means the last response had no next link, so reaching the
                    // end fetches nothing.
                    if (nextPageUrl != null) {
                        mList.c();
                        // Set before the request goes out, so another idle event at the end cannot
                        // start a duplicate fetch.
                        loadingMore = true;

                        if (nextPageUrl != null) {
                            AnalyticsTracker.getInstance().logEvent("stats.top.purchaser.more");
                            Observable<okhttp3.Response> observable=ApiHelper.get(getActivity(), nextPageUrl)
                                    .b(Schedulers.io())
                                    .a(new Action0() {
                                        @Override
                                        public void call() {
                                            // If the fragment is no longer attached, the callback
                                            // returns; otherwise the reset is posted to the UI
                                            // thread because it touches the list view.
                                            Activity activity = getActivity();
                                            if (activity == null) {
                                                return;
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mList.d();
                                                    loadingMore = false;
                                                }
                                            });
                                        }
                                    });
                            Observable.subscribe(new Subscriber<okhttp3.Response>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(okhttp3.Response responseBodyResponse) {
                                    // Paging is updated from this page's Link header before
                                    // parsing, so the next stop at the end fetches the following
                                    // page or, when no next link exists, nothing.
                                    Map<String, String> links = ApiHelper.parseLinkHeaders(responseBodyResponse.headers);
                                    if (links.containsKey("rel=\"next\"")) {
                                        nextPageUrl = links.get("rel=\"next\"");
                                    } else {
                                        nextPageUrl = null;
                                    }
                                    Gson gson=new Gson();
                                    // The TypeToken keeps the generic element type, so Gson builds
                                    // TopPayer objects rather than generic maps.
                                    Type listType = new TypeToken<List<TopPayer>>() {}.getType();
                                    try {
                                        List<TopPayer> stats = gson.fromJson(responseBodyResponse.body.string(), listType);
                                        // Fetch each payer's profile and attach it before showing the page
                                        List<Observable<User>> observables = new ArrayList<>();
                                        // One profile request per payer, added in the same order
                                        // as stats.
                                        for (final TopPayer payer : stats) {
                                            observables.add(
                                                    ApiHelper.getApi(getActivity())
                                                            .getUserProfile(payer.getUserId())
                                                            .b(Schedulers.io()));
                                        }
                                        Observable<List<TopPayer>> obserable_profile=
                                                Observable.a(observables, new FuncN<List<TopPayer>>() {
                                                    @Override
                                                    public List<TopPayer> call(Object... results) {
                                                        // Pairs results[i] with stats.get(i) by position,
                                                        // which relies on the results arriving in the order
                                                        // the observables were added.
                                                        for (int i = 0; i < results.length; i++) {
                                                            User user = (User) results[i];
                                                            stats.get(i).setUser(user);
                                                        }
                                                        return stats;
                                                    }
                                                }).b(Schedulers.io())
                                                        .a(AndroidSchedulers.mainThread());
                                        Observable.subscribe(new Subscriber<List<TopPayer>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // If the profile step fails, the page is still shown
                                                // using the parsed entries as they stand.
                                                onNext(stats);
                                            }

                                            @Override
                                            public void onNext(List<TopPayer> statsWithProfile) {
                                                // adapter is null only if no earlier result created
                                                // it, in which case this page becomes the adapter's
                                                // list.
                                                if (adapter == null) {
                                                    adapter = new TopPayerAdapter(getActivity(), statsWithProfile);
                                                    mList.setAdapter(adapter);
                                                } else {
                                                    // Appending keeps earlier rows in place and
                                                    // continues the ranking; with 10 rows shown, a next
                                                    // page of 10 becomes rows 11 to 20.
                                                    adapter.payers.addAll(statsWithProfile);
                                                    adapter.notifyDataSetChanged();
                                                }

                                            }
                                        },obserable_profile);
                                    } catch (IOException e) {
                                        // A failure reading the body goes to this subscriber's
                                        // onError, which only prints the stack trace.
                                        onError(e);
                                    }
                                }
                            },observable);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // Example: first visible position 10, 5 visible children and 15 items give 10 + 5
                // == 15, so the end is reached; with 20 items it is not.
                if ((firstVisibleItemPosition + visibleItemCount) == totalItemCount) {
                    atListEnd = true;
                } else {
                    atListEnd = false;
                }
            }
        });

        // Ranking requests go through an API built with its own statistics base URL, while the
        // profile lookups below use getApi without a URL.
        ApiService api = ApiHelper.getApi(getActivity(), "https://stats.v2.example");
        ActivityComponent.get(getActivity());
        // The first page is requested for the user ID of the current session user.
        Observable<Response<List<TopPayer>>> observable=
        api.getTopPayer(UserSession.getCurrentUser().getUserId())
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());

        // Tracked, so leaving the view unsubscribes this first-page request.
        Observable.subscribe(track(new Subscriber<Response<List<TopPayer>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed first page only prints the error and shows a network toast; the list
                // gets no adapter.
                GlobalContext.showToast(getActivity(), R.string.error_network);
            }

            @Override
            public void onNext(Response<List<TopPayer>> listResponse) {
                // The paging state is updated before the null-body check, so it reflects the
                // headers even when nothing is shown.
                Map<String, String> links = ApiHelper.parseLinkHeaders(listResponse.headers());
                if (links.containsKey("rel=\"next\"")) {
                    nextPageUrl = links.get("rel=\"next\"");
                } else {
                    nextPageUrl = null;
                }
                if (listResponse.body() == null) {
                    return;
                }
                // An empty first page still gets a zero-item adapter so the list can show its
                // empty view, whose button is wired below.
                if (listResponse.body().isEmpty()) {
                    adapter = new TopPayerAdapter(getActivity(), listResponse.body());
                    mList.setAdapter(adapter);
                    mList.getEmptyView().findViewById(R.id.button_send_message).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityComponent.get(getActivity());
                            // Users with no followers go to the invite screen with the NO_FOLLOWER
                            // reason; the others go to the camera screen to create a message.
                            if (UserSession.getCurrentUser().getFollowerCount() == 0) {
                                Intent intent = new Intent(getActivity(), InviteFriendActivity.class);
                                intent.putExtra("reason", InviteFriendActivity.InviteReason.NO_FOLLOWER);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), CameraActivity.class);
                                intent.putExtra("type", Message.Type.MESSAGE);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    List<TopPayer> stats = listResponse.body();
                    // A final reference lets the anonymous FuncN and subscriber below use the
                    // list.
                    final List<TopPayer> finalStats = stats;
                    // Fetch each payer's profile and attach it before showing the list
                    List<Observable<User>> observables = new ArrayList<>();
                    for (final TopPayer payer : stats) {
                        observables.add(
                                ApiHelper.getApi(getActivity())
                                        .getUserProfile(payer.getUserId())
                                        .b(Schedulers.io()));
                    }
                    Observable<List<TopPayer>> observable_profile=
                            Observable.a(observables, new FuncN<List<TopPayer>>() {
                                @Override
                                public List<TopPayer> call(Object... results) {
                                    // Results are matched to finalStats by index, so results[i]
                                    // must belong to the i-th payer in request order.
                                    for (int i = 0; i < results.length; i++) {
                                        User user = (User) results[i];
                                        finalStats.get(i).setUser(user);
                                    }
                                    return finalStats;
                                }
                            }).b(Schedulers.io())
                                    .a(AndroidSchedulers.mainThread());
                    // Tracked like the first-page request, so a profile step still pending when
                    // the view is destroyed is unsubscribed.
                    Observable.subscribe(track(new Subscriber<List<TopPayer>>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            // If a profile lookup fails, the ranking still appears, built from the
                            // first-page entries as they stand.
                            onNext(finalStats);
                        }
                        @Override
                        public void onNext(List<TopPayer> statsWithProfile) {
                            // On the first page the adapter is normally still null, so this
                            // creates it; the else branch appends if one already exists.
                            if (adapter == null) {
                                adapter = new TopPayerAdapter(getActivity(), statsWithProfile);
                                mList.setAdapter(adapter);
                            } else {
                                adapter.payers.addAll(statsWithProfile);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }),observable_profile);
                }
            }
        }),observable);
        return view;
    }

    /**
     * Registers the subscriber for cleanup and returns it unchanged, so it can wrap a subscriber
     * inline where it is passed to subscribe.
     */
    private <T> Subscriber<T> track(Subscriber<T> subscriber) {
        subscribers.add(subscriber);
        return subscriber;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view goes keeps pending responses from writing to a destroyed
        // list, and clearing the list avoids unsubscribing them again after the view is rebuilt.
        for (Subscriber<?> subscriber : subscribers) {
            subscriber.unsubscribe();
        }
        subscribers.clear();
        super.onDestroyView();
    }

    /**
     * Wired to the back button by TopPayerFragment_ViewBinding through a debouncing listener.
     */
    @OnClick(R.id.button_back)
    public void goBack() {
        getActivity().getSupportFragmentManager().beginTransaction().a(this).b();
    }

    /**
     * Renders one row per payer. It keeps the list it is given as payers, and the fragment appends
     * later pages to that same list, so whoever changes it must call notifyDataSetChanged.
     */
    public static final class TopPayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        List<TopPayer> payers;

        public TopPayerAdapter(Context context, List<TopPayer> accounts) {
            this.context = context;
            payers = accounts;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_top_payer, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position comes from getItemCount, so it is always within payers.
            TopPayer payer = payers.get(position);
            ViewHolder vh = (ViewHolder) holder;
            // Data-binding variables are set by numeric ID, giving the row its click handler, its
            // payer and its context.
            vh.binding.setVariable(2, new ClickHandler());
            vh.binding.setVariable(3, payer);
            vh.binding.setVariable(1, context);
            vh.binding.h_();
            // The rank shown is the 1-based position, so the first row reads "1".
            vh.mTextOrder.setText(String.valueOf(position + 1));
            // The avatar address is derived from the payer's user ID; error() supplies the
            // fallback drawable if loading fails.
            Glide.b(context).a(User.getAvatar(context, payer.getUserId()))
                    .error(R.drawable.profile_pic_2)
                    .into(vh.mImageAvatar);
        }

        @Override
        public int getItemCount() {
            return payers.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.text_order)
            TextView mTextOrder;

            @BindView(R.id.image_avatar)
            RoundedImageView mImageAvatar;

            @BindView(R.id.text_username)
            TextView mTextUsername;

            @BindView(R.id.text_message_point)
            TextView mTextMessagePoint;

            @BindView(R.id.layout_item)
            RelativeLayout mLayoutItem;

            /**
             * Data binding for this row, which onBindViewHolder feeds with the payer and context.
             */
            final ViewDataBinding binding;

            ViewHolder(View view) {
                super(view);
                // Fills the annotated view fields from the row view first; the data binding for
                // the same view is obtained next.
                ButterKnife.bind(this, view);
                binding = DataBindingUtil.a(view);
            }
        }
    }
}
