/*
 * Shows the signed-in user's posts that earned the most in the last day, as a ranked list.
 * onCreateView sets up the list and requests the top posts for the user's id. An empty result
 * installs an empty adapter and sets up the empty view's button. Otherwise one message-detail
 * request per post is combined, each message is attached to its post, and only then is the adapter
 * built. Both request subscriptions are kept in fields so onDestroyView can cancel them.
 * TopPostAdapter draws each post's rank, caption, media icon, points and unlock and reply counts,
 * and opens the tapped message through MessageNavigator.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.google.a.a.a.a.a.a_2;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ApiService;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.TopPost;
import com.ixberel.swag.ui.SwagDialog;
import com.ixberel.swag.ui.activity.CameraActivity;
import com.ixberel.swag.ui.activity.InviteFriendActivity;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.MessageNavigator;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class TopPostFragment extends Fragment {
    /**
     * Replaced whenever a result arrives: either built from an empty list or built from posts that
     * already carry their messages.
     */
    TopPostAdapter adapter;
    @BindView(R.id.list)
    SuperRecyclerView mList;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    /**
     * Subscriptions stay null until their requests start; messageSubscription stays null when the
     * top-post list is empty or has not arrived yet.
     */
    private Subscription topPostSubscription;
    private Subscription messageSubscription;

    /**
     * The arguments Bundle is always empty; no values are put into it.
     */
    public static TopPostFragment newInstance() {
        TopPostFragment f = new TopPostFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_post, container, false);
        ButterKnife.a(this, view);
        this.mTextTitle.setText(R.string.earnings_top_earning_posts_in_24h);
        // Records one analytics event each time the view is created.
        AnalyticsTracker.getInstance().track("stats.top-message");
        this.mList.a(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getActivity()).a(ContextCompat.c(getActivity(), R.color.navyblue)).b(R.dimen.list_separator2).a());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Orientation 1 is LinearLayoutManager.VERTICAL, so rows stack top to bottom.
        layoutManager.setOrientation(1);
        this.mList.setLayoutManager(layoutManager);
        this.mList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        ApiService api = ApiHelper.getApi(getActivity(), "https://api.example");
        ActivityComponent.from(getActivity());
        // Requests the top posts for the current user's id; the request is subscribed on the next
        // line.
        Observable<List<TopPost>> topPosts = api.getTopPost(UserSession.getUser().getUserId()).b(Schedulers.io()).a(AndroidSchedulers.a());
        this.topPostSubscription = Observable.a(new Subscriber<List<TopPost>>() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public final void onNext(List<TopPost> posts) {
                // An empty result still gets an adapter with zero items, then returns before any
                // message-detail requests are made.
                if (posts.isEmpty()) {
                    TopPostFragment.this.adapter = new TopPostAdapter(TopPostFragment.this.getActivity(), posts);
                    TopPostFragment.this.mList.setAdapter(TopPostFragment.this.adapter);
                    TopPostFragment.this.mList.getEmptyView().findViewById(R.id.button_send_message).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            ActivityComponent.from(TopPostFragment.this.getActivity());
                            // A user with no followers is sent to the invite screen with reason
                            // NO_FOLLOWER instead of the camera.
                            if (UserSession.getUser().getFollowerCount() == 0) {
                                Intent intent = new Intent(TopPostFragment.this.getActivity(), InviteFriendActivity.class);
                                intent.putExtra("reason", InviteFriendActivity.InviteReason.NO_FOLLOWER);
                                TopPostFragment.this.startActivity(intent);
                                return;
                            }
                            // Otherwise the button opens the camera to compose a message of type
                            // MESSAGE.
                            Intent intentCamera = new Intent(TopPostFragment.this.getActivity(), CameraActivity.class);
                            intentCamera.putExtra("type", Message.Type.MESSAGE);
                            TopPostFragment.this.startActivity(intentCamera);
                        }
                    });
                    return;
                }
                // Load the message of every post before the list is shown
                List<Observable<InboxMessage>> requestList = new ArrayList();
                // One detail request per post, in the order of the list; for example, three posts
                // give three requests.
                for (TopPost post : posts) {
                    requestList.add(ApiHelper.getApi(TopPostFragment.this.getActivity()).getMessageDetail(post.getMessageId()).b(Schedulers.io()).a(AndroidSchedulers.a()));
                }
                Observable<List<TopPost>> postsWithMessages = Observable.a(requestList, new FuncN<List<TopPost>>() {
                    // Results come in the order of the requests, so index i belongs to post i
                    @Override
                    public final List<TopPost> call(Object... args) {
                        // Each result is cast to InboxMessage and stored on the post at the same
                        // index, so args[0] goes to posts.get(0). The same list from the first
                        // request is changed in place and returned.
                        for (int i = 0; i < args.length; i++) {
                            InboxMessage inboxMessage = (InboxMessage) args[i];
                            posts.get(i).setMessage(inboxMessage);
                        }
                        return posts;
                    }
                }).b(Schedulers.io()).a(AndroidSchedulers.a());
                // Kept in a field so onDestroyView can cancel it along with the top-post request.
                TopPostFragment.this.messageSubscription = Observable.a(new Subscriber<List<TopPost>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        a_2.a(throwable);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public final void onNext(List<TopPost> posts) {
                        // The adapter is built only here, after messages are attached, because its
                        // constructor copies each post's message and onBindViewHolder reads that
                        // message.
                        TopPostFragment.this.adapter = new TopPostAdapter(TopPostFragment.this.getActivity(), posts);
                        TopPostFragment.this.mList.setAdapter(TopPostFragment.this.adapter);
                    }
                }, postsWithMessages);
            }
        }, topPosts);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.topPostSubscription != null) {
            this.topPostSubscription.unsubscribe();
        }
        if (this.messageSubscription != null) {
            this.messageSubscription.unsubscribe();
        }
    }

    /**
     * Called by the debounced back-button listener set up in TopPostFragment_ViewBinding.
     */
    @OnClick
    public void goBack() {
        getActivity().getSupportFragmentManager().beginTransaction().a(this).b();
    }

    @OnClick
    public void showInfo() {
        SwagDialog.Builder builder = new SwagDialog.Builder(getActivity());
        builder.colorRes = R.color.earnings_inbox;
        builder.iconRes = R.drawable.popup_info;
        SwagDialog.Builder titled = builder.title(R.string.title_earnings_popup);
        titled.layoutRes = R.layout.dialog_earning_info;
        titled.show();
    }

    /**
     * Rows are drawn from posts; messages holds the same posts' messages in the same order for
     * MessageNavigator.
     */
    static final class TopPostAdapter extends RecyclerView.Adapter<TopPostAdapter.ViewHolder> {
        /**
         * Index i is post i's message, filled once in the constructor, so later changes to a
         * post's message are not seen here.
         */
        private ArrayList<InboxMessage> messages = new ArrayList();
        private List<TopPost> posts;

        public TopPostAdapter(Context context, List<TopPost> posts) {
            this.context = context;
            this.posts = posts;
            for (TopPost post : posts) {
                this.messages.add(post.getMessage());
            }
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the parent but not attached, since RecyclerView attaches rows
            // itself.
            return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_top_post, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(ViewHolder viewHolder, int position) {
            TopPost post = this.posts.get(position);
            ViewHolder holder = viewHolder;
            // Rank is the 1-based position, so the first row shows "1".
            holder.mTextOrder.setText(String.valueOf(position + 1));
            TextView textView = holder.mTextMessage;
            // A post without a message or caption clears the text instead of failing the
            // bind.
            try {
                textView.setText(post.getMessage().getCaption().getText());
            } catch (Exception e) {
                textView.setText("");
            }
            // An MP4 media type gets the video icon; any other type gets the photo icon.
            holder.mImageMedia.setImageDrawable(ContextCompat.a(this.context, post.getMessage().getMedia().getType() == Message.MediaType.MP4 ? R.drawable.video_white : R.drawable.photo_white));
            // Formatted with the default locale's number format, so 12345 shows as "12,345" in a
            // US locale.
            holder.mTextTotalPointsEarned.setText(NumberFormat.getInstance().format(post.getTotalPointEarned()));
            // A new listener is set on every bind, replacing the one left by the holder's previous
            // post.
            holder.mViewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The position is read at click time, not bind time, so the navigator opens
                    // the full message list at the row's current place.
                    MessageNavigator.open(TopPostAdapter.this.context, TopPostAdapter.this.messages, holder.getAdapterPosition(), Message.Source.STATS_TOP_POSTS);
                }
            });
            // Unlock and reply counts are written when that part of the post is present and
            // cleared otherwise.
            if (post.getUnlock() != null) {
                holder.mTextUnlockDiamondCount.setText(String.valueOf(post.getUnlock().getDiamond()));
                holder.mTextUnlockRainbowDiamondCount.setText(String.valueOf(post.getUnlock().getRainbowDiamond()));
            } else {
                // Clearing matters because holders are reused and may still show another post's
                // counts.
                holder.mTextUnlockDiamondCount.setText("");
                holder.mTextUnlockRainbowDiamondCount.setText("");
            }
            if (post.getReply() != null) {
                holder.mTextReplyDiamondCount.setText(String.valueOf(post.getReply().getDiamond()));
                holder.mTextReplyMessageCouponCount.setText(String.valueOf(post.getReply().getMessageCoupon()));
            } else {
                holder.mTextReplyDiamondCount.setText("");
                holder.mTextReplyMessageCouponCount.setText("");
            }
        }

        @Override
        public final int getItemCount() {
            // The row count comes from posts alone.
            return this.posts.size();
        }

        /**
         * Its view fields are filled by TopPostFragment$TopPostAdapter$ViewHolder_ViewBinding.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.divider)
            View mDivider;
            @BindView(R.id.image_media)
            ImageView mImageMedia;
            @BindView(R.id.layout_statistics)
            LinearLayout mLayoutStatistics;
            @BindView(R.id.text_message)
            TextView mTextMessage;
            @BindView(R.id.text_order)
            TextView mTextOrder;
            @BindView(R.id.text_reply_diamond_count)
            TextView mTextReplyDiamondCount;
            @BindView(R.id.text_reply_message_coupon_count)
            TextView mTextReplyMessageCouponCount;
            @BindView(R.id.text_total_points_earned)
            TextView mTextTotalPointsEarned;
            @BindView(R.id.text_unlock_diamond_count)
            TextView mTextUnlockDiamondCount;
            @BindView(R.id.text_unlock_rainbow_diamond_count)
            TextView mTextUnlockRainbowDiamondCount;
            @BindView(R.id.view_item)
            LinearLayout mViewItem;

            ViewHolder(View view) {
                super(view);
                ButterKnife.a(this, view);
            }
        }

        /**
         * Used for inflating rows, loading icon drawables and opening MessageNavigator.
         */
        private Context context;
    }
}
