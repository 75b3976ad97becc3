/*
 * Turns a list of Feed objects into rows and manages each row's network calls and video player.
 * addFeeds appends data, onCreateViewHolder inflates a row and records its holder, and
 * onBindViewHolder hands the Feed to FeedViewHolder.bindFeed. bindFeed resets the row, asks for
 * the sender profile and fills in the caption, age and countdown. A free but still locked feed is
 * unlocked through the API and rebound; any other feed goes straight to loadMedia. Videos borrow
 * an index from a PlayerPool of three players, which is given back on recycle or rebind. All
 * subscriptions from the adapter and its rows go into one CompositeDisposable.
 */
package com.ixberel.swag.feature.inbox.feed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.ixberel.swag.R;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.data.api.model.DashMetaData;
import com.ixberel.swag.data.api.model.Feed;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.MessageRating;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.player.PlayerPool;
import com.ixberel.swag.utils.DateFormatUtil;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.utils.observer.CallbackObserver;
import com.ixberel.swag.widget.AvatarView;
import com.ixberel.swag.widget.SendMessageView;
import com.ixberel.swag.widget.UnlockMediaView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.ButterKnife;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The feed list. Each row shows one Feed with its sender, caption, media, votes, favourite and a
 * bottom container that holds the reply box or the unlock button. Videos play from a shared pool,
 * and only the most visible row plays.
 */
public final class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {

    /**
     * What the bottom of a row shows: the "send message" prompt, the reply input, or the unlock
     * button of a locked feed.
     */
    public enum FeedItemBottomContainer {
        MESSAGE_BOX,
        /**
         * Only onClickSendMessage switches a row to this state; cancelling, sending, or another
         * row opening its input switches it back to MESSAGE_BOX.
         */
        SEND_MESSAGE,
        UNLOCK
    }

    final Context context;
    final Repository repository;
    /**
     * Row data in display order; onBindViewHolder and getItemCount read positions from this list.
     */
    final List<Feed> feeds = new ArrayList<>();
    /**
     * Every holder this adapter created; FeedFragment walks them to load skipped media and to stop
     * the players.
     */
    final List<FeedViewHolder> viewHolders = new ArrayList<>();
    /**
     * Switched off during a fast fling, so rows bound meanwhile load no media.
     */
    boolean isLoadMediaEnabled = true;
    /**
     * The row whose reply input is open, if any.
     */
    FeedViewHolder activeHolder;
    /**
     * Holders keep an index into this pool in playerIndex rather than a player object; code below
     * checks the field for null before each use.
     */
    PlayerPool playerManager;
    /**
     * Profile lookups, unlocks, HD and favourite queries, votes and favourite toggles of every row
     * are added here, so one dispose call can end them all.
     */
    final CompositeDisposable disposable = new CompositeDisposable();

    public FeedAdapter(Context context, Repository repository) {
        this.context = context;
        this.repository = repository;
        // Three players: when all are taken, acquireFreePlayer's negative result makes loadMedia
        // return and the row keeps its thumbnail.
        this.playerManager = new PlayerPool(context, 3);
    }

    public final void addFeeds(List<Feed> feeds) {
        // Appends only; the RecyclerView picks up the new rows once it is told about the inserted
        // range.
        this.feeds.addAll(feeds);
    }

    @Override
    public final FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FeedViewHolder holder = new FeedViewHolder(this,
                LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false));
        // Kept here as well as in the RecyclerView so updateVisibleItems can rank every holder,
        // bound on screen or not.
        viewHolders.add(holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(FeedViewHolder holder, int position) {
        // bindFeed clears whatever the holder showed for an earlier feed, so a recycled holder
        // needs no separate reset here.
        holder.bindFeed(feeds.get(position));
    }

    @Override
    public final void onViewRecycled(FeedViewHolder holder) {
        super.onViewRecycled(holder);
        // Gives the pool player back when the row leaves the screen, so the next row to bind can
        // acquire it.
        holder.releasePlayer();
    }

    @Override
    public final int getItemCount() {
        return feeds.size();
    }

    /**
     * The most visible row plays its video; every other row pauses.
     */
    final void updateVisibleItems() {
        if (playerManager == null) return;
        // A copy, so sorting does not reorder viewHolders itself.
        List<FeedViewHolder> holders = new ArrayList<>(viewHolders);
        Collections.sort(holders, new FeedViewHolderComparator(this));
        for (int i = 0; i < holders.size(); i++) {
            FeedViewHolder holder = holders.get(i);
            // The first holder still pauses when its player view has no pixel on screen, so a list
            // scrolled past every video plays nothing.
            if (i == 0 && sortKey(holder.sortSource) > 0) {
                playerManager.play(holder.playerIndex);
            } else {
                playerManager.pause(holder.playerIndex);
            }
        }
    }

    /**
     * How many pixels of the view are on screen; 0 when none is.
     */
    static int sortKey(View view) {
        Rect rect = new Rect();
        // isShown also requires every ancestor to be visible, and getLocalVisibleRect is false
        // when the view is fully clipped. For example, a 600-pixel player view with its top 200
        // pixels scrolled off gives 400.
        return view.isShown() && view.getLocalVisibleRect(rect) ? rect.height() : 0;
    }

    public static final class FeedViewHolder extends RecyclerView.ViewHolder
            implements UnlockMediaView.OnUnlockMediaViewListener, SendMessageView.OnSendMessageViewListener {
        AvatarView mAvatarView;
        TextView mTextViewUsername;
        TextView mTextViewCaption;
        TextView mTextViewTimestamp;
        ProgressPieView mProgressPieViewCountDown;
        TextView mTextViewShowMore;
        TextView mTextViewSendMessage;
        ImageView mImageViewRecommend;
        SimpleExoPlayerView mPlayerView;
        ImageView mImageViewHd;
        ImageButton mImageButtonFavorite;
        ImageButton mImageButtonMute;
        ImageButton mImageButtonLike;
        ImageButton mImageButtonOptions;
        ImageButton mImageButtonUnlike;
        ViewGroup mViewGroupMessageContainer;
        ViewGroup mViewGroupMessageBox;
        ViewGroup mViewGroupFullscreenLoading;
        SendMessageView mSendMessageView;
        UnlockMediaView mUnlockMediaView;
        ProgressBar mProgressBarBuffering;
        ImageView mImageThumbnail;

        final FeedAdapter adapter;
        /**
         * Visibility is measured on the player view, not on the whole row, so a row whose caption
         * is on screen but whose video is not ranks at 0.
         */
        final View sortSource;
        Feed feed;
        /**
         * Null until the profile lookup answers; onClickSendMessage ignores taps until then.
         */
        User sender;
        /**
         * Index of the pool player shown in mPlayerView; -1 for none.
         */
        int playerIndex = -1;
        /**
         * Starts muted and is not reset by bindFeed, so a toggle carries over to the next feed
         * bound into this holder and to each player it acquires.
         */
        boolean muted = true;

        FeedViewHolder(FeedAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // The view fields stay null until this bind, so it must run before the listeners below
            // are attached.
            ButterKnife.bind(this, itemView);
            sortSource = mPlayerView;
            mPlayerView.setControllerVisibilityListener(new FeedPlayerListener(this));
            mUnlockMediaView.setOnUnlockMediaViewListener(this);
            mSendMessageView.setOnSendMessageViewListener(this);
            itemView.setOnClickListener(new FeedItemClickListener(this));
        }

        final void bindFeed(Feed feed) {
            // The new feed is stored first so that late callbacks from the previous feed can tell
            // they are stale.
            this.feed = feed;
            // The previous feed's player goes back to the pool before anything else of the new
            // feed is shown.
            releasePlayer();
            mViewGroupFullscreenLoading.setVisibility(View.GONE);
            mProgressBarBuffering.setVisibility(View.GONE);
            mImageViewRecommend.setVisibility(View.GONE);
            mImageButtonFavorite.setVisibility(View.INVISIBLE);
            // Boolean.TRUE.equals treats both a missing media object and a null isHd as "not HD".
            mImageViewHd.setVisibility(Boolean.TRUE.equals(feed.getMedia() == null ? null : feed.getMedia().isHd()) ? View.VISIBLE : View.GONE);

            mAvatarView.setSenderId(feed.getSender());
            // Cleared so the previous sender's name never shows while the new profile is loading.
            sender = null;
            mTextViewUsername.setText(null);
            adapter.disposable.add(adapter.repository.getUserProfileCached(feed.getSender(), new CallbackObserver<User>() {
                @Override
                public void onItem(User user) {
                    // The lookup can answer after this holder was rebound to another feed; the
                    // identity check drops such answers.
                    if (FeedViewHolder.this.feed != feed) return;
                    sender = user;
                    mTextViewUsername.setText(user.getUsername());
                    mSendMessageView.setReceiver(user);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onFailure(Throwable e) {
                }
            }));

            // Reset to two lines because onClickShowMoreText may have lifted the limit for the
            // previous feed.
            mTextViewCaption.setMaxLines(2);
            mTextViewCaption.setEllipsize(TextUtils.TruncateAt.END);
            mTextViewCaption.setText(feed.getCaption());
            mTextViewCaption.getViewTreeObserver().addOnGlobalLayoutListener(new CaptionLayoutListener(this));

            long now = System.currentTimeMillis();
            // Timestamps are in seconds, hence the ×1000; Math.max clamps a timestamp ahead of the
            // device clock to "0 ago".
            mTextViewTimestamp.setText(DateFormatUtil.RelativeTimeFormatter.formatTimeAgo(Math.max(0L, now - feed.getTimestamp() * 1000L)));
            // The pie shows the share of the feed's lifetime that is left.
            long lifetime = (feed.getExpiresAt() - (long) feed.getTimestamp()) * 1000L;
            // Example: timestamp 1000 s, expiresAt 4600 s, now 2800 s: lifetime 3,600,000 ms, and
            // 100 × (4,600,000 − 2,800,000) / 3,600,000 = 50. The lifetime check avoids dividing
            // by zero.
            mProgressPieViewCountDown.setProgress(lifetime <= 0 ? 0 : (int) (100L * (feed.getExpiresAt() * 1000L - now) / lifetime));

            // Both vote buttons start unselected; this row does not fetch an earlier vote, and
            // only a successful vote call selects one.
            mImageButtonLike.setSelected(false);
            mImageButtonUnlike.setSelected(false);
            mImageButtonLike.setOnClickListener(new UpvoteClickListener(this, feed));
            mImageButtonUnlike.setOnClickListener(new DownvoteClickListener(this, feed));
            mImageButtonMute.setSelected(muted);

            mSendMessageView.replyMessageId = feed.getMessageId();
            mSendMessageView.coupon = BackpackItem.Name.DIAMONDS;
            mUnlockMediaView.mediaId = feed.getMessageId();
            mUnlockMediaView.user = Repository.getCurrentUser();
            // A free feed shows price 0; a priced one reads
            // feed.getPricing().getUnlock().getAmount(), so a priced feed needs its pricing
            // present.
            mUnlockMediaView.setUnlockPrice(feed.isUnlockFree() ? 0 : feed.getPricing().getUnlock().getAmount());
            mUnlockMediaView.setUnlockMediaViewEnable(true);
            showBottomContainer(isUnlocked(feed) ? FeedItemBottomContainer.MESSAGE_BOX : FeedItemBottomContainer.UNLOCK);

            // The 640×640 thumbnail is shown first; the player view stays hidden until loadMedia
            // attaches a player.
            Glide.with(adapter.context).load(Message.getThumbnail(adapter.context, feed.getMessageId(), 640, 640)).into(mImageThumbnail);
            mImageThumbnail.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.GONE);

            // A free feed is unlocked at once; a priced one waits for the unlock button.
            if (!isUnlocked(feed) && feed.isUnlockFree()) {
                // Created here so UnlockCompleteObserver.onComplete can set the unlocked flag
                // without a null check.
                if (feed.getMetaData() == null) feed.setMetaData(new DashMetaData());
                // The overlay covers the row until doFinally hides it, on success and on error
                // alike.
                mViewGroupFullscreenLoading.setVisibility(View.VISIBLE);
                adapter.disposable.add(ApiHelper.getApi(adapter.context).unlockMessage(feed.getMessageId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> mViewGroupFullscreenLoading.setVisibility(View.GONE))
                        .subscribeWith(new UnlockCompleteObserver(this, feed)));
                // No loadMedia here: on success UnlockCompleteObserver rebinds, and the now
                // unlocked feed takes the loadMedia path. On error the row stays locked with the
                // unlock button.
                return;
            }
            loadMedia(feed);
        }

        static boolean isUnlocked(Feed feed) {
            // Missing metadata and a null flag both count as locked.
            return feed.getMetaData() != null && Boolean.TRUE.equals(feed.getMetaData().isUnlocked());
        }

        /**
         * Loads the media of an unlocked feed: its DASH details and rating, its favourite state,
         * and the image or the video. Skipped while media loading is off.
         */
        final void loadMedia(Feed feed) {
            // Rows bound while media loading is off keep only the thumbnail set in bindFeed.
            if (feed == null || !adapter.isLoadMediaEnabled || adapter.playerManager == null) return;
            // Runs for locked feeds too, because it comes before the unlock check. The result is a
            // fresh DashMetaData carrying the HD answer plus the feed's current video and unlocked
            // flags, which goes to MessageRatingConsumer.
            if (feed.getMetaData() == null || feed.getMetaData().isHasHD() == null) {
                adapter.disposable.add(adapter.repository.isDashHd(feed.getMessageId())
                        .map(hd -> {
                            DashMetaData metaData = new DashMetaData();
                            metaData.setHasHD(hd);
                            metaData.setVideo(feed.getMedia() != null && feed.isVideo());
                            metaData.setUnlocked(isUnlocked(feed));
                            return metaData;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MessageRatingConsumer(this, feed), Throwable::printStackTrace));
            }
            // A locked feed stops here: no favourite state, no full image, no player.
            if (!isUnlocked(feed)) return;

            // Completion means favourite and an error means not. onErrorComplete turns the error
            // into completion, so the second doOnComplete runs in both cases and selects the
            // button from the flag just stored.
            adapter.disposable.add(ApiHelper.getApi(adapter.context).isMessageFavorite(feed.getMessageId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> feed.setFavorite(true))
                    .doOnError(e -> feed.setFavorite(false))
                    .onErrorComplete()
                    .doOnComplete(() -> mImageButtonFavorite.setSelected(Boolean.TRUE.equals(feed.isFavorite())))
                    .subscribe(new ShowFavoriteAction(this)));

            // Non-video media replace the thumbnail with the full image in the same ImageView.
            if (feed.getMedia() == null || !feed.isVideo()) {
                Glide.with(adapter.context).load(feed.getMedia() == null ? null : feed.getMedia().getUrl()).into(mImageThumbnail);
                return;
            }
            // A rebind has already released the old index, so this acquires; a repeated loadMedia
            // on the same feed reuses the index it holds.
            if (playerIndex < 0) playerIndex = adapter.playerManager.acquireFreePlayer();
            // No free player: the row keeps its thumbnail and the player view stays hidden.
            if (playerIndex < 0) return;
            mProgressBarBuffering.setVisibility(View.VISIBLE);
            adapter.playerManager.preparePlayer(playerIndex, feed.getMedia().getUrl(), new Player.DefaultEventListener() {
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    mProgressBarBuffering.setVisibility(View.GONE);
                }
            });
            // The holder's own mute state is applied to each player it acquires.
            adapter.playerManager.setMuted(playerIndex, muted);
            // 1 is ExoPlayer's Player.REPEAT_MODE_ONE, so the clip loops.
            adapter.playerManager.setRepeatMode(playerIndex, 1);
            mPlayerView.setPlayer(adapter.playerManager.getPlayerAt(playerIndex).getPlayer());
            mPlayerView.setVisibility(View.VISIBLE);
            mImageThumbnail.setVisibility(View.GONE);
            mProgressBarBuffering.setVisibility(View.GONE);
            // Rankings are redone now that this row has a player, so it starts playing at once if
            // it is the most visible.
            adapter.updateVisibleItems();
        }

        final void releasePlayer() {
            // The pool is given the index back only when one is held; the field is reset either
            // way.
            if (playerIndex >= 0 && adapter.playerManager != null) {
                adapter.playerManager.releasePlayer(playerIndex);
            }
            playerIndex = -1;
            // Detached so this view does not keep rendering a player the pool may hand to another
            // row.
            mPlayerView.setPlayer(null);
        }

        final void showBottomContainer(FeedItemBottomContainer container) {
            // Exactly one of the three containers is visible after each call.
            mViewGroupMessageBox.setVisibility(container == FeedItemBottomContainer.MESSAGE_BOX ? View.VISIBLE : View.GONE);
            mSendMessageView.setVisibility(container == FeedItemBottomContainer.SEND_MESSAGE ? View.VISIBLE : View.GONE);
            mUnlockMediaView.setVisibility(container == FeedItemBottomContainer.UNLOCK ? View.VISIBLE : View.GONE);
        }

        /**
         * Rates the feed's message with Message.UPVOTE or Message.DOWNVOTE; the pressed button
         * stays selected.
         */
        final void vote(Feed feed, int rating) {
            // The request body is {"rating": rating}.
            JsonObject body = new JsonObject();
            body.addProperty("rating", rating);
            adapter.disposable.add(ApiHelper.getApi(adapter.context).rateMessage(feed.getMessageId(), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        mImageButtonLike.setSelected(rating == Message.UPVOTE);
                        mImageButtonUnlike.setSelected(rating == Message.DOWNVOTE);
                    }, e -> ToastUtils2.show(adapter.context, R.string.error_network)));
        }

        public void onClickAvatar() {
            // Does nothing until a feed has been bound.
            if (feed != null) IntentNavigator.openProfileById(adapter.context, feed.getSender(), "other");
        }

        public void onClickShowMoreText() {
            mTextViewCaption.setMaxLines(Integer.MAX_VALUE);
            mTextViewShowMore.setVisibility(View.INVISIBLE);
        }

        public void onClickSendMessage() {
            // The reply view gets its receiver from the profile answer, so the input is not opened
            // before that answer arrives.
            if (sender == null) return;
            // Puts the previously active row back to its prompt, so this path leaves at most one
            // reply input open.
            if (adapter.activeHolder != null && adapter.activeHolder != this) {
                adapter.activeHolder.showBottomContainer(FeedItemBottomContainer.MESSAGE_BOX);
            }
            adapter.activeHolder = this;
            showBottomContainer(FeedItemBottomContainer.SEND_MESSAGE);
            mSendMessageView.getReplyingPrice();
            ToastUtils2.showKeyboard(adapter.context, mSendMessageView.getChatInputEditText());
        }

        public void onClickFavorite() {
            if (feed == null) return;
            // The new state is the inverse of the stored flag, with null counting as not
            // favourite.
            final boolean favorite = !Boolean.TRUE.equals(feed.isFavorite());
            adapter.disposable.add((favorite ? ApiHelper.getApi(adapter.context).addMessageFavorite(feed.getMessageId())
                    : ApiHelper.getApi(adapter.context).removeMessageFavorite(feed.getMessageId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // 403 means the favourites list is full; other unsuccessful codes change
                        // nothing and show no message.
                        if (response.code() == 403) {
                            ToastUtils2.show(adapter.context, R.string.favorite_full_error);
                        } else if (response.isSuccessful()) {
                            feed.setFavorite(favorite);
                            mImageButtonFavorite.setSelected(favorite);
                        }
                    }, e -> ToastUtils2.show(adapter.context, R.string.error_network)));
        }

        public void toggleMuteButton() {
            // If the row has no player yet, loadMedia applies the new state when it acquires one.
            muted = !muted;
            mImageButtonMute.setSelected(muted);
            if (playerIndex >= 0 && adapter.playerManager != null) adapter.playerManager.setMuted(playerIndex, muted);
        }

        public void onClickOptions() {
            // A single-item menu; ReportDialogCallback receives the pick.
            new MaterialDialog.Builder(adapter.context)
                    .items(adapter.context.getString(R.string.profile_others3_report))
                    .itemsCallback(new ReportDialogCallback(this))
                    .show();
        }

        @Override
        public void onCancel() {
            showBottomContainer(FeedItemBottomContainer.MESSAGE_BOX);
        }

        @Override
        public void onUnlock() {
            // Marks the feed unlocked locally, then rebinds so bindFeed shows the message box and
            // loadMedia fetches the media.
            if (feed.getMetaData() == null) feed.setMetaData(new DashMetaData());
            feed.getMetaData().setUnlocked(true);
            bindFeed(feed);
        }

        @Override
        public void onMessageSent() {
            showBottomContainer(FeedItemBottomContainer.MESSAGE_BOX);
            // Cleared only when this row is the active one, so another row's open input stays
            // recorded.
            if (adapter.activeHolder == this) adapter.activeHolder = null;
        }
    }

    /**
     * Decides whether "show more" appears. This can only be known after the caption has been laid out.
     */
    static final class CaptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final FeedAdapter.FeedViewHolder holder;

        CaptionLayoutListener(FeedAdapter.FeedViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onGlobalLayout() {
            Layout captionLayout = holder.mTextViewCaption.getLayout();
            // getLayout() is null until the TextView has been measured; in that case visibility
            // stays as it was.
            if (captionLayout != null) {
                int numLines = captionLayout.getLineCount();
                if (numLines > 0) {
                    // "show more" only when the caption's last line is ellipsized
                    int lastLineNo = numLines - 1;
                    if (captionLayout.getEllipsisCount(lastLineNo) > 0) {
                        holder.mTextViewShowMore.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the link's space, so the row height
                        // does not depend on the caption length.
                        holder.mTextViewShowMore.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Removed on every path, so each registration runs at most once; a null layout is not
            // retried.
            holder.mTextViewCaption.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Shows the recommend icon for a feed row when a MessageRating arrives, and hides it otherwise.
     */
    static final class RecommendObserver extends io.reactivex.observers.DisposableObserver<MessageRating> {
        final FeedAdapter.FeedViewHolder holder;

        RecommendObserver(FeedAdapter.FeedViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onError(Throwable t) {

        }

        @Override
        public final void onComplete() {

        }

        @Override
        public final void onNext(MessageRating rating) {
            // Uses >=, so a rating equal to the MESSAGE_RECOMMNEDED_THRESHOLD value still shows
            // the icon; rating 4 with a value of 4 gives VISIBLE.
            holder.mImageViewRecommend.setVisibility(
                rating.getRating() >= FirebaseRemoteConfig.getInstance().getLong("MESSAGE_RECOMMNEDED_THRESHOLD")
                    ? View.VISIBLE : View.GONE
            );
        }
    }

    /**
     * Marks the feed unlocked once the unlock call completes, then redraws the row with the holder it
     * was created for.
     */
    static final class UnlockCompleteObserver extends io.reactivex.observers.DisposableCompletableObserver {
        final FeedAdapter.FeedViewHolder holder;
        final Feed feed;

        UnlockCompleteObserver(FeedAdapter.FeedViewHolder holder, Feed feed) {
            this.holder = holder;
            this.feed = feed;
        }

        /**
         * Nothing to undo on error: bindFeed's doFinally has already hidden the overlay, and the
         * row stays locked.
         */
        @Override
        public final void onError(Throwable t) {

        }

        @Override
        public final void onComplete() {
            // The flag is set before rebinding so that bindFeed draws the unlocked state.
            feed.getMetaData().setUnlocked(true);
            holder.bindFeed(feed);
        }
    }
}
