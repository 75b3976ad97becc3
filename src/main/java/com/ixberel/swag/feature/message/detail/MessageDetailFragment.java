/*
 * Loads one message for a pager page and shows it either locked or unlocked. onViewCreated chains
 * the current user, the backpack and the message detail off the main thread, and handler classes
 * given the fragment itself receive each result. resetState then uses isUnlockRequired to choose
 * between showLockedState and showUnlockedContent. An unlock goes through the server, or is only
 * counted during the tutorial, and ends in showUnlockedContent, which prepares the pager's player
 * slot or loads the photo and then fetches the HD, rating and favourite state. Each Rx request is
 * added to getDisposables().
 */
package com.ixberel.swag.feature.message.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.gson.JsonObject;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.FakeUnlockAction;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ApiService;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.data.api.model.DashMetaData;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.chatroom.StartChatWithUserListener;
import com.ixberel.swag.player.PlayerPool;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.MediaUtils;
import com.ixberel.swag.utils.observer.CallbackObserver;
import com.ixberel.swag.widget.HintView;
import com.klinker.android.link_builder.Link;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One page of the message detail pager: the photo or video of one message, locked behind its
 * unlock price until the user pays, with favourite, rating and reply controls. The pager hands
 * each page its player slot (videoPlayer, playerIndex) and the translated caption, if any.
 */
public class MessageDetailFragment extends BaseFragment2 {
    ViewGroup mRoot;
    ViewGroup mLayoutProgress;
    ImageView mImageContent;
    TextView mTextContent;
    ProgressBar mProgressVideoDownload;
    RoundedImageView mImageAvatar;
    TextView mTextTime;
    TextView mTextUnlockHint;
    ViewGroup mLayoutUnlock;
    ImageView mImageUnlock;
    TextView mButtonUnlock;
    ProgressBar mProgressUnlock;
    TextView mTextRatingPercentage;
    ViewGroup mLayoutRatingAction;
    ImageView mImageRatingUnlike;
    ImageView mImageRatingLike;
    HintView mHintViewVipFavorite;
    ViewGroup mLayoutStartSendMessage;
    ViewGroup mLayoutSendMessage;
    EditText mInputChat;
    ImageButton mButtonSendMessage;
    ImageView mImageHdIndicator;
    ToggleButton mToggleFavorite;
    ImageButton mButtonMore;
    LinearLayout mLayoutLowerStack;
    SimpleExoPlayerView mSimpleExoPlayerView;

    /**
     * Made per fragment; in this class it is used only to ask whether the video has an HD DASH
     * track.
     */
    final Repository repository = RepositoryProvider.createRepository();
    String messageId;
    /**
     * Controls whether the time, rating row and reply row are shown, and is sent as a string with
     * each reply.
     */
    Message.Source source;
    InboxMessage message;
    User currentUser;
    User sender;
    /**
     * When non-empty, it replaces the message's own caption text in showCaption.
     */
    String translatedCaption;
    PlayerPool videoPlayer;
    /**
     * A value of -1 means no player slot is assigned, and every player call here first checks
     * playerIndex >= 0.
     */
    int playerIndex = -1;
    /**
     * When above zero, an unlock spends rainbow diamonds: the hint text switches and the purchase
     * redirect is skipped.
     */
    int rainbowDiamondCount;
    int messagingDiamondCount;
    // Only pages opened from the inbox tell the inbox list that their message was unlocked.
    boolean shouldPostMessageEvent;
    // Sources whose pages never show the posting time.
    boolean hideTime;

    public static MessageDetailFragment newInstance(String id, Message.Source source) {
        MessageDetailFragment fragment = new MessageDetailFragment();
        Bundle arguments = new Bundle();
        // The keys "id" and "source" must match the ones onCreate reads back.
        arguments.putString("id", id);
        arguments.putSerializable("source", source);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static MessageDetailFragment newInstanceForPack(String id, String packName) {
        MessageDetailFragment fragment = newInstance(id, Message.Source.FEATURED_COLLECTION);
        // Adds the pack name to the same arguments bundle that newInstance created.
        fragment.getArguments().putString("messagePackName", packName);
        return fragment;
    }

    public static MessageDetailFragment newInstanceForPackPreview(String id, String packName, String categories, String badges) {
        MessageDetailFragment fragment = newInstance(id, Message.Source.FEATURED_COLLECTION_PREVIEW);
        fragment.getArguments().putString("messagePackName", packName);
        // Fires the preview analytics event each time such a page is built, before it is shown.
        AnalyticsEvents.trackMessagePackPreview(packName, categories, badges);
        return fragment;
    }

    /** Pages opened from a list of received messages show when each one was posted. */
    static boolean isIncomingSource(Message.Source source) {
        // Example: FEED gives true, so the page shows the time, the rating row and the reply row;
        // FEATURED_COLLECTION gives false and hides all three.
        return source == Message.Source.INBOX || source == Message.Source.FEED || source == Message.Source.NOTIFICATION;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageId = getArguments().getString("id");
        source = (Message.Source) getArguments().getSerializable("source");
        shouldPostMessageEvent = source == Message.Source.INBOX;
        // Example: source FEATURED_COLLECTION_PREVIEW is not incoming, so hideTime becomes true.
        hideTime = !isIncomingSource(source);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress layout stays up until resetState hides it.
        mLayoutProgress.setVisibility(View.VISIBLE);
        ApiService api = ApiHelper.getApi(getActivity());
        // The user comes first: the lock state and the reply price depend on it.
        io.reactivex.Observable<User> me = Repository.getCurrentUser() != null
                ? io.reactivex.Observable.just(Repository.getCurrentUser()) : api.getMe();
        // The backpack result only feeds DiamondsResponseHandler; the next flatMap ignores it and
        // fetches the message detail. The whole chain runs on the io scheduler and delivers its
        // result on the main thread.
        getDisposables().add(me.flatMap(new LoadBackpackFunction(this))
                .doOnNext(new DiamondsResponseHandler(this))
                .flatMap(backpack -> api.getMessageDetailWithHeaders(messageId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageLoadConsumer(this), new FragmentErrorConsumer(this)));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the message loads or before a slot is assigned, so
        // nothing happens unless a video message and a valid slot are both present.
        if (videoPlayer != null && playerIndex >= 0 && message != null && message.isVideo()) {
            if (isVisibleToUser) videoPlayer.play(playerIndex);
            else videoPlayer.pause(playerIndex);
        }
    }

    @Override
    public void onDestroyView() {
        if (videoPlayer != null && playerIndex >= 0) {
            // Frees this page's slot in the shared pool before the view goes away.
            videoPlayer.releasePlayer(playerIndex);
        }
        super.onDestroyView();
    }

    /** Shows the page as the message allows: the unlocked media, or the unlock button over it. */
    final void resetState() {
        // Precondition: message is loaded, because the lines below dereference it without a check.
        mLayoutProgress.setVisibility(View.GONE);
        mProgressUnlock.setVisibility(View.GONE);
        mLayoutSendMessage.setVisibility(View.GONE);
        showCaption();
        // What the unlock and the video track choice read: a video's HD flag comes once it is unlocked.
        DashMetaData dash = new DashMetaData();
        // A message with no media counts as not a video.
        dash.setVideo(message.getMedia() != null && message.isVideo());
        // Free messages and the viewer's own messages count as unlocked, because this flag is the
        // negation of isUnlockRequired.
        dash.setUnlocked(!isUnlockRequired());
        message.setDashMetaData(dash);
        if (isUnlockRequired()) {
            showLockedState();
        } else {
            showUnlockedContent();
        }
    }

    final boolean isUnlockRequired() {
        // All four conditions must hold. Example: unlocked is null, the price is 5 and the viewer
        // is not the sender, so the result is true. A price of 0 or null, or the viewer being the
        // sender, gives false. A null currentUser still requires the unlock.
        return message != null && !Boolean.TRUE.equals(message.isUnlocked())
                && message.getUnlockPrice() != null && message.getUnlockPrice() > 0
                && (currentUser == null || !currentUser.getUserId().equals(message.getSender()));
    }

    private void showLockedState() {
        mLayoutUnlock.setVisibility(View.VISIBLE);
        mLayoutStartSendMessage.setVisibility(View.GONE);
        mImageContent.setVisibility(View.GONE);
        mButtonUnlock.setText(String.valueOf(message.getUnlockPrice()));
        // The hint names the kind of diamond that unlock() will spend, so both must agree on the
        // rainbowDiamondCount > 0 test.
        mTextUnlockHint.setText(rainbowDiamondCount > 0 ? R.string.rainbow_diamond : R.string.messaging_diamond);
        mLayoutUnlock.setOnClickListener(v -> unlock());
    }

    private void unlock() {
        // In the buy-diamonds tutorial an unlock is only counted (FakeUnlockAction), showing the tutorial's copy.
        TutorialUnlockManager tutorial = RepositoryProvider.createUserRepository();
        // indexOf matches through InboxMessage.equals against a new object that carries only the
        // id. A null list yields -1, which skips the tutorial path.
        int index = tutorial.progress.inboxMessages == null ? -1 : tutorial.progress.inboxMessages.indexOf(new InboxMessage(messageId));
        if (tutorial.progress.tutorialEnabled && index >= 0) {
            // The tutorial copy's media replaces the message's media before the fake unlock
            // completes.
            message.setMedia(tutorial.progress.inboxMessages.get(index).getMedia());
            getDisposables().add(io.reactivex.Completable.complete()
                    .doOnComplete(new FakeUnlockAction(tutorial, messageId, sender == null ? null : sender.getUsername(), message.getSender()))
                    .subscribe(new UnlockCompleteAction(this)));
            // The tutorial path returns here and never reaches the balance check or the server.
            return;
        }
        User user = currentUser;
        // Example: 3 points, a price of 5 and no rainbow diamonds opens the purchase screen. If
        // the balances or points are unknown (null), the request goes to the server anyway.
        if (user != null && user.getBalances() != null && user.getBalances().getPoints() != null
                && user.getBalances().getPoints() < message.getUnlockPrice() && rainbowDiamondCount <= 0) {
            IntentNavigator.openPurchase(getActivity(), false);
            return;
        }
        mProgressUnlock.setVisibility(View.VISIBLE);
        ApiService api = ApiHelper.getApi(getActivity());
        // With rainbow diamonds, their backpack item name is passed; otherwise the plain
        // unlockMessage overload is used.
        getDisposables().add((rainbowDiamondCount > 0
                ? api.unlockMessage(messageId, BackpackItem.Name.RAINBOW_DIAMONDS.getName()) : api.unlockMessage(messageId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new HideProgressAction(this))
                .subscribe(new UnlockCompleteAction(this), new UnlockFailureConsumer(this)));
    }

    final void trackUnlockResult(boolean success) {
        // The sender may not have loaded yet, in which case a null username is reported.
        AnalyticsEvents.trackMedia(success ? "unlock" : "unlock_failed",
                sender == null ? null : sender.getUsername(), message.getSender(), messageId);
    }

    final void showUnlockedContent() {
        // Async callbacks can land after the page detaches or before the message arrives, so
        // either case returns early.
        if (getActivity() == null || message == null) return;
        // Setting unlocked makes any later isUnlockRequired call return false for this page.
        message.setUnlocked(true);
        mLayoutUnlock.setVisibility(View.GONE);
        mLayoutStartSendMessage.setVisibility(isIncomingSource(source) ? View.VISIBLE : View.GONE);
        if (message.isVideo()) {
            mImageContent.setVisibility(View.GONE);
            mSimpleExoPlayerView.setVisibility(View.VISIBLE);
            if (videoPlayer != null && playerIndex >= 0) {
                // On a playback error, only the download spinner is hidden and a toast is shown;
                // the slot stays prepared.
                videoPlayer.preparePlayer(playerIndex, message.getMedia().getUrl(), new Player.DefaultEventListener() {
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        mProgressVideoDownload.setVisibility(View.GONE);
                        showToast(getString(R.string.error_downloading));
                    }
                });
                mSimpleExoPlayerView.setPlayer(videoPlayer.getPlayerAt(playerIndex).getPlayer());
                // Autoplays only if the page is the visible one; otherwise setUserVisibleHint
                // starts playback later.
                if (getUserVisibleHint()) videoPlayer.play(playerIndex);
            }
            getDisposables().add(repository.isDashHd(messageId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(hd -> {
                        message.getDashMetaData().setHasHD(hd);
                        message.getMedia().setHd(hd);
                        mImageHdIndicator.setVisibility(hd ? View.VISIBLE : View.GONE);
                        selectVideoTrack();
                    }, Throwable::printStackTrace));
        } else {
            mSimpleExoPlayerView.setVisibility(View.GONE);
            mImageContent.setVisibility(View.VISIBLE);
            Glide.with(this).load(message.getMedia().getUrl()).into(mImageContent);
        }
        // Runs before the async HD answer above, which may then override the indicator.
        mImageHdIndicator.setVisibility(Boolean.TRUE.equals(message.getMedia().isHd()) ? View.VISIBLE : View.GONE);
        loadRating();
        ApiService api = ApiHelper.getApi(getActivity());
        // Completion means the message is a favourite and an error means it is not.
        // onErrorComplete lets FavoriteViewSetupAction run in both cases.
        getDisposables().add(api.isMessageFavorite(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new MarkFavoriteAction(this))
                .doOnError(new UnmarkFavoriteConsumer(this))
                .onErrorComplete()
                .subscribe(new FavoriteViewSetupAction(this)));
    }

    /** Plays the HD track of an unlocked video that has one. */
    final void selectVideoTrack() {
        if (videoPlayer != null && playerIndex >= 0 && message.getDashMetaData() != null) {
            // Example: isHasHD true selects the HD track; false or null selects SD.
            videoPlayer.selectVideoTrack(playerIndex, Boolean.TRUE.equals(message.getDashMetaData().isHasHD())
                    ? MediaUtils.VideoTrackId.HD : MediaUtils.VideoTrackId.SD);
        }
    }

    private void showCaption() {
        // The translation wins whenever it is non-empty; otherwise the original caption text is
        // used, or null if there is no caption.
        String text = !TextUtils.isEmpty(translatedCaption) ? translatedCaption
                : message.getCaption() == null ? null : message.getCaption().getText();
        if (TextUtils.isEmpty(text)) {
            mTextContent.setVisibility(View.GONE);
            return;
        }
        mTextContent.setVisibility(View.VISIBLE);
        mTextContent.setText(text);
        // Each @name that belongs to a user becomes a link to that user's profile.
        Matcher matcher = Pattern.compile("@(\\w+)").matcher(text);
        while (matcher.find()) {
            String username = matcher.group(1);
            getDisposables().add(ApiHelper.getApi(getActivity()).isUserExist(username)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UsernameFindHandler(this, username), Throwable::printStackTrace));
        }
    }

    private void loadRating() {
        // The click listeners below are attached even when the row is hidden.
        mLayoutRatingAction.setVisibility(isIncomingSource(source) ? View.VISIBLE : View.GONE);
        mImageRatingLike.setOnClickListener(v -> rate(Message.UPVOTE));
        mImageRatingUnlike.setOnClickListener(v -> rate(Message.DOWNVOTE));
        getDisposables().add(ApiHelper.getApi(getActivity()).getRateHistory(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new RefreshAction(this))
                .subscribe(new RatingConsumer(this), Throwable::printStackTrace));
    }

    private void rate(int rating) {
        JsonObject body = new JsonObject();
        // Sends {"rating": n}, where n is Message.UPVOTE or Message.DOWNVOTE.
        body.addProperty("rating", rating);
        getDisposables().add(ApiHelper.getApi(getActivity()).rateMessage(messageId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The local rating changes only after the server accepts it.
                    message.setRating(rating);
                    updateRatingButtons();
                }, new FragmentErrorConsumer(this)));
    }

    /** Marks the rating the user gave and shows the share of people who recommend the message. */
    final void updateRatingButtons() {
        mImageRatingLike.setSelected(message.getRating() == Message.UPVOTE);
        mImageRatingUnlike.setSelected(message.getRating() == Message.DOWNVOTE);
        Integer overall = message.getOverallRating();
        // Example: an overall rating of 87 shows "87%". A null value or MESSAGE_NOT_RATED hides
        // the text.
        boolean rated = overall != null && !overall.equals(InboxMessage.MESSAGE_NOT_RATED);
        mTextRatingPercentage.setVisibility(rated ? View.VISIBLE : View.GONE);
        if (rated) mTextRatingPercentage.setText(overall + "%");
    }

    void toggleFavorite(boolean favorite) {
        ApiService api = ApiHelper.getApi(getActivity());
        // The favourite toggle's state is sent as given; the result and the requested state go to
        // FavoriteToggleConsumer.
        getDisposables().add((favorite ? api.addMessageFavorite(messageId) : api.removeMessageFavorite(messageId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteToggleConsumer(this, favorite), new FragmentErrorConsumer(this)));
    }

    public void startSendMessage() {
        mLayoutStartSendMessage.setVisibility(View.GONE);
        mLayoutSendMessage.setVisibility(View.VISIBLE);
        mInputChat.requestFocus();
    }

    public void sendTextMessage() {
        // Input that is only whitespace trims to empty and is ignored.
        String text = mInputChat.getText().toString().trim();
        if (TextUtils.isEmpty(text) || message == null) return;
        // Hiding the send button blocks a second send; doOnTerminate shows it again on both
        // success and failure.
        mButtonSendMessage.setVisibility(View.GONE);
        // The input is cleared before the request, so the failure consumer receives the text
        // separately.
        mInputChat.setText("");
        JsonObject body = new JsonObject();
        JsonObject caption = new JsonObject();
        caption.addProperty("text", text);
        // Produces {"caption": {"text": "..."}}.
        body.add("caption", caption);
        getDisposables().add(ApiHelper.getApi(getActivity()).replyMessage(messageId, body, source.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> mButtonSendMessage.setVisibility(View.VISIBLE))
                .subscribe(new ReplySendConsumer(this), new SendMessageFailureConsumer(this, text)));
    }

    public void sendMediaMessage() {
        if (message != null) {
            // A media reply goes through the camera screen and spends messaging diamonds.
            IntentNavigator.openCameraReply(getActivity(), message, sender, BackpackItem.Name.MESSAGING_DIAMONDS);
        }
    }

    public void sendGift(View view) {
        if (message != null) {
            new StartChatWithUserListener(getActivity(), message.getSender(), "message_detail").onClick(view);
        }
    }

    public void showMenu() {
        new MaterialDialog.Builder(getActivity())
                .items(getString(R.string.profile_others3_report))
                .itemsCallback((dialog, itemView, position, text) ->
                        Toast.makeText(getActivity(), R.string.message_reported, Toast.LENGTH_SHORT).show())
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A purchase or a reply may have changed the balances that the unlock button shows.
        if (message != null && getActivity() != null) {
            // The backpack goes to the same handler used when the page loads, so the diamond
            // counts are refreshed in the same way.
            getDisposables().add(ApiHelper.getApi(getActivity()).getBackpack()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DiamondsResponseHandler(this), Throwable::printStackTrace));
        }
    }

    /** The favourite toggle of a detail page: its new checked state is sent to the server. */
    static final class FavoriteClickListener implements View.OnClickListener {
        private final MessageDetailFragment fragment;

        FavoriteClickListener(MessageDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Reads the toggle's checked state at click time and passes it to toggleFavorite.
            this.fragment.toggleFavorite(this.fragment.mToggleFavorite.isChecked());
        }
    }

    /** Receives the sender of the shown message, whom replies and analytics name. */
    static final class SenderObserver extends CallbackObserver<User> {
        private final MessageDetailFragment fragment;

        SenderObserver(MessageDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItem(User user) {
            // If this fails, sender stays null, and the analytics and the fake unlock then receive
            // a null username.
            this.fragment.sender = user;
        }

        @Override
        public void onFailure(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onCompleted() {
        }
    }

    /** The sender's avatar on a detail page opens the sender's profile. */
    static final class AvatarClickListener implements View.OnClickListener {
        private final MessageDetailFragment fragment;

        AvatarClickListener(MessageDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Precondition: message is loaded; this line does not check for null.
            IntentNavigator.openProfileById(this.fragment.getActivity(), this.fragment.message.getSender(), "message");
        }
    }

    /** A linked @name in a caption opens that user's profile. */
    static final class MentionClickListener implements Link.OnClickListener {
        private final MessageDetailFragment fragment;

        MentionClickListener(MessageDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(String clickedText) {
            // Only the first "@" is removed, then the text is trimmed. Example: "@x1 " gives "x1".
            IntentNavigator.openProfileByUsername(this.fragment.getActivity(), clickedText.replaceFirst("@", "").trim(), "message");
        }
    }
}
