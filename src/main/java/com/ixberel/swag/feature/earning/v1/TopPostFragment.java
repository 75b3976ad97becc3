/*
 * Shows the current user's top-earning posts. When the view is created it fetches the ranked post
 * list from the stats service. For a non-empty list it then fetches every post's message in
 * parallel, zips the messages back onto the posts in list order and only then installs
 * TopPostAdapter. An empty list skips the message fetch, installs an empty adapter and wires the
 * empty view's button to the camera. TopPostFragment_ViewBinding connects the back and info
 * buttons to goBack and showInfo.
 */
package com.ixberel.swag.feature.earning.v1;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ApiService;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.TopPost;
import com.ixberel.swag.widget.dialog.SwagDialog;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.a_2;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TopPostFragment extends BaseFragment2 {

    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.list)
    SuperRecyclerView mList;

    /**
     * Null until the first request delivers; each result replaces the adapter as a whole rather
     * than updating it.
     */
    TopPostAdapter adapter;

    /**
     * Creates the fragment with an empty Bundle; nothing in this class reads fragment arguments.
     */
    public static TopPostFragment newInstance() {
        final Bundle bundle = new Bundle();

        final TopPostFragment fragment = new TopPostFragment();
        fragment.g(bundle);

        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_top_post;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTextTitle.setText(R.string.earnings_top_earning_posts_in_24h);

        mList.addItemDecoration(
            new com.yqritc.recyclerviewflexibledivider.a_2.a_3(context)
                .a(ContextCompat.getColor(context, R.color.navyblue))
                .c(R.dimen.list_separator2)
                .a()
        );

        LinearLayoutManager layoutManager = new LinearLayoutManager(j());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // The post ranking comes from the stats base address, while the message details below use
        // ApiHelper.getApi with only a context, so the two kinds of request go to different
        // endpoints.
        final ApiService statsApiService = ApiHelper.getApi(
            j(),
            "https://stats.example"
        );

        // Kept ahead of the Repository.getCurrentUser call that builds the request on the next
        // line.
        RepositoryProvider.init();
        statsApiService.getTopPost(Repository.getCurrentUser().getUserId())
            .subscribeOn(Schedulers.b())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new a_2<List<TopPost>>() {

                @Override
                public void onNext(final List<TopPost> list) {
                    // One getMessageDetail request is built per post, in list order, so index i in
                    // the zip results belongs to list.get(i).
                    if (!list.isEmpty()) {
                        List<Observable<InboxMessage>> observables = new ArrayList<>();

                        for (TopPost post : list) {
                            Observable<InboxMessage> observable = ApiHelper
                                .getApi(j())
                                .getMessageDetail(post.getMessageId())
                                .subscribeOn(Schedulers.b())
                                .observeOn(AndroidSchedulers.mainThread());

                            observables.add(observable);
                        }

                        // attach each fetched message to its post, in the same order
                        Observable.zip(observables, results -> {
                            // zip emits once, after every detail request has produced a value;
                            // with three posts, results has length 3 and results[2] is attached to
                            // list.get(2). If any single request fails, zip reports an error and
                            // no adapter is set.
                            for (int i = 0; i < results.length; i++) {
                                InboxMessage message = (InboxMessage) results[i];
                                list.get(i).setMessage(message);
                            }

                            // The same list instance is returned with messages filled in, so
                            // TopPostAdapter can read getMessage for every row.
                            return list;
                        }).subscribeOn(Schedulers.b()).observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new a_2<List<TopPost>>() {
                                    @Override
                                    public void onNext(final List<TopPost> list) {
                                        adapter = new TopPostAdapter(j(), list);
                                        mList.setAdapter(adapter);
                                    }

                                    @Override
                                    public void onError(final Throwable e) {
                                        // Detail failures are only printed, unlike the outer
                                        // request, which calls showError; the list is left without
                                        // an adapter.
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    } else {
                        // Empty result: an adapter with zero items is still set. If the empty view
                        // has no button_send_message, findViewById returns null and
                        // setOnClickListener throws.
                        adapter = new TopPostAdapter(j(), list);
                        mList.setAdapter(adapter);

                        View emptyLayout = mList.getEmptyView();
                        View button = emptyLayout.findViewById(R.id.button_send_message);
                        button.setOnClickListener(new TopPostCameraClickListener(TopPostFragment.this));
                    }
                }

                @Override
                public void onError(final Throwable e) {
                    // Failures of the top-post request itself are passed to showError.
                    showError(e);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * TopPostFragment_ViewBinding wires this to button_back; it hands TopPostFragmentTask to
     * withActivity.
     */
    @OnClick
    public void goBack() {
        withActivity(new TopPostFragmentTask(this));
    }

    /**
     * TopPostFragment_ViewBinding wires this to button_info. Builder fields are set directly, and
     * builder is reassigned from setTitle because that call returns a builder.
     */
    @OnClick
    public void showInfo() {
        SwagDialog.Builder builder = new SwagDialog.Builder(context);
        builder.colorRes = R.color.earnings_inbox;
        builder.iconRes = R.drawable.popup_info;
        builder = builder.setTitle(R.string.title_earnings_popup);
        builder.contentLayoutRes = R.layout.dialog_earning_info;
        builder.cancelable = true;
        builder.build();
    }

    /**
     * Keeps the posts for display plus a messages list in the same order, so row position p maps
     * to messages.get(p) when TopPostItemClickListener opens message detail.
     */
    static final class TopPostAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final Context context;
        /**
         * Filled once in the constructor; later changes to the posts list are not reflected here.
         */
        final ArrayList<InboxMessage> messages = new ArrayList<>();

        private final List<TopPost> posts;

        public TopPostAdapter(Context context, final List<TopPost> posts) {
            this.context = context;
            this.posts = posts;

            // Each post's message is copied in post order, so index p here always refers to the
            // same post as posts.get(p).
            for (TopPost post : posts) {
                messages.add(post.getMessage());
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
        ) {
            View view = LayoutInflater.from(context)
                .inflate(R.layout.item_top_post, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TopPost post = posts.get(position);

            ViewHolder viewHolder = (ViewHolder) holder;

            // Rank is one-based: position 0 shows "1", position 4 shows "5".
            viewHolder.mTextOrder.setText(String.valueOf(position + 1));

            try {
                viewHolder.mTextMessage.setText(post.getMessage().getCaption().getText());
            } catch (Exception e) {
                // caption maybe null
                viewHolder.mTextMessage.setText("");
            }

            // Unlike the caption, a null message or media here is not caught and throws. MP4 gets
            // the video icon and every other media type gets the photo icon.
            int imageDrawableRes = post.getMessage().getMedia().getType() == Message.MediaType.MP4 ?
                R.drawable.video_white :
                R.drawable.photo_white;
            viewHolder.mImageMedia.setImageDrawable(ContextCompat.getDrawable(context, imageDrawableRes));

            // NumberFormat.getInstance groups digits by the default locale, so 12345 shows as
            // "12,345" in an English locale.
            viewHolder.mTextTotalPointsEarned.setText(
                NumberFormat.getInstance().format(post.getTotalPointEarned())
            );

            // A new listener on every bind. It captures the holder rather than the position and
            // reads the holder's adapter position only when clicked.
            viewHolder.mViewItem.setOnClickListener(new TopPostItemClickListener(this, holder));

            // Missing unlock or reply data blanks both fields; holders are recycled, so skipping
            // this would leave an earlier row's counts on screen.
            if (post.getUnlock() != null) {
                viewHolder.mTextUnlockDiamondCount.setText(
                    String.valueOf(post.getUnlock().getDiamond())
                );
                viewHolder.mTextUnlockRainbowDiamondCount.setText(
                    String.valueOf(post.getUnlock().getRainbowDiamond())
                );
            } else {
                viewHolder.mTextUnlockDiamondCount.setText("");
                viewHolder.mTextUnlockRainbowDiamondCount.setText("");
            }

            if (post.getReply() != null) {
                viewHolder.mTextReplyDiamondCount.setText(
                    String.valueOf(post.getReply().getDiamond())
                );
                viewHolder.mTextReplyMessageCouponCount.setText(
                    String.valueOf(post.getReply().getMessageCoupon())
                );
            } else {
                viewHolder.mTextReplyDiamondCount.setText("");
                viewHolder.mTextReplyMessageCouponCount.setText("");
            }
        }

        @Override
        public final int getItemCount() {
            return posts.size();
        }

        /**
         * ButterKnife.bind in the constructor fills these fields through
         * TopPostFragment$TopPostAdapter$ViewHolder_ViewBinding, which must stay in step with
         * them.
         */
        static class ViewHolder
            extends RecyclerView.ViewHolder {

            @BindView(R.id.text_order)
            TextView mTextOrder;

            @BindView(R.id.image_media)
            ImageView mImageMedia;

            @BindView(R.id.text_message)
            TextView mTextMessage;

            @BindView(R.id.divider)
            View mDivider;

            @BindView(R.id.text_total_points_earned)
            TextView mTextTotalPointsEarned;

            @BindView(R.id.text_unlock_diamond_count)
            TextView mTextUnlockDiamondCount;

            @BindView(R.id.text_unlock_rainbow_diamond_count)
            TextView mTextUnlockRainbowDiamondCount;

            @BindView(R.id.text_reply_diamond_count)
            TextView mTextReplyDiamondCount;

            @BindView(R.id.text_reply_message_coupon_count)
            TextView mTextReplyMessageCouponCount;

            @BindView(R.id.layout_statistics)
            LinearLayout mLayoutStatistics;

            @BindView(R.id.view_item)
            LinearLayout mViewItem;

            ViewHolder(final View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }

    }
}
