/*
 * Shows one message, an image or a looping video, fetched by id, and runs the flows around it:
 * unlocking paid content, replying by text or camera, rating, favoriting and reporting.
 * onCreateView chains three requests (current user, backpack counts, message detail) and hands the
 * result to bindMessageDetails. bindMessageDetails chooses between the locked state, an automatic
 * unlock for free messages, and showUnlockedContent, which loads the full media and starts the
 * rating and favorite queries. The fragment's state is shared across all these callbacks: message,
 * user and the two backpack counters, which several requests refresh and the dialogs and click
 * handlers read. Changes to the user-visible hint are routed into onResume and onPause, which
 * create, restart or release the two video views.
 */
package com.ixberel.swag.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.a.a.a.a.a.a_2;
import com.google.gson.JsonObject;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.logging.core.Logger;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.HintView;
import com.ixberel.swag.ui.SwagDialog;
import com.ixberel.swag.ui.VipDialogFragment;
import com.ixberel.swag.ui.VipSubscriptionDoneDialog;
import com.ixberel.swag.ui.activity.CameraActivity;
import com.ixberel.swag.ui.chatroom.MessageSendEvent;
import com.ixberel.swag.ui.eventbus.BalanceChangedEvent;
import com.ixberel.swag.ui.eventbus.MessageUnlockEvent;
import com.ixberel.swag.ui.profile.ProfileActivity;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.MessageNavigator;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The VIP purchase callback is implemented so that showVipDialog can register this fragment as the
 * dialog's listener and receive onUserRefreshed through it.
 */
public class MessageDetailFragment extends Fragment implements VipDialogFragment.PurchaseCallback {

    /**
     * These views are filled by ButterKnife.bind in onCreateView. Every callback that touches them
     * assumes the view hierarchy exists, and most guard on getActivity() being non-null before
     * drawing.
     */
    @BindView(R.id.root) ViewGroup mRoot;
    @BindView(R.id.button_unlock) TextView mButtonUnlock;
    @BindView(R.id.layout_progress) ViewGroup mLayoutProgress;
    @BindView(R.id.image_avatar) RoundedImageView mImageAvatar;
    @BindView(R.id.image_content) ImageView mImageContent;
    @BindView(R.id.image_unlock) ImageView mImageUnlock;
    @BindView(R.id.text_time) TextView mTextTime;
    @BindView(R.id.image_hd_indicator) ImageView mImageHdIndicator;
    @BindView(R.id.layout_start_send_message) ViewGroup mLayoutStartSendMessage;
    @BindView(R.id.layout_send_message) ViewGroup mLayoutSendMessage;
    @BindView(R.id.text_rating_percentage) TextView mTextRatingPercentage;
    @BindView(R.id.image_rating_like) ImageView mImageRatingLike;
    @BindView(R.id.image_rating_unlike) ImageView mImageRatingUnlike;
    @BindView(R.id.layout_rating_action) ViewGroup mLayoutRatingAction;
    @BindView(R.id.input_chat) EditText mInputChat;
    @BindView(R.id.button_send_message) ImageButton mButtonSendMessage;
    @BindView(R.id.progress_video_download) ProgressBar mProgressVideoDownload;
    @BindView(R.id.text_content) TextView mTextContent;
    @BindView(R.id.button_more) ImageButton mButtonMore;
    @BindView(R.id.progress_unlock) ProgressBar mProgressUnlock;
    @BindView(R.id.layout_unlock) ViewGroup mLayoutUnlock;
    /**
     * The three hint views are faded in at most once each. A boolean flag in the "hint" shared
     * preferences file records the first showing.
     */
    @BindView(R.id.hint_view_rating_action) HintView mHintViewRatingAction;
    @BindView(R.id.hint_view_rating_done) HintView mHintViewRatingDone;

    @BindView(R.id.hint_view_vip_favorite) HintView mHintViewVipFavorite;
    @BindView(R.id.toggle_favorite) ToggleButton mToggleFavorite;

    /*streaming*/
    tv.danmaku.ijk.media.a.c.a.d videoContent;
    /**
     * Two video views share mRoot. videoContent plays the full video once the message is unlocked,
     * and videoBlur plays the Message.getPreview path while it is locked. loadVideo creates each
     * one and inserts it at index 0 so it sits beneath the other children, and releaseVideos
     * removes it and sets the field back to null. onResume uses a null field as the signal to load
     * that video again.
     */
    tv.danmaku.ijk.media.a.c.a.d  videoBlur;

    private File videoFile = null;
    private boolean isPlaybackPending = false;

    /**
     * This listener is shared by both video views. The only event it acts on is the end of
     * buffering, which hides the download progress bar. Every other info code falls through
     * untouched.
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer player, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mProgressVideoDownload.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    /**
     * The error text is built from the two codes. For example, what 1 with extra -5 gives "What:
     * 1, extra: -5". The text is always logged. Only a fragment the user can see passes it to
     * showError, so a hidden neighbour does not raise a toast or switch to the locked layout.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            final String errorMessage = "What: " + String.valueOf(what) + ", extra: " + String.valueOf(extra);
            Logger.error(errorMessage);
            if (getUserVisibleHint()) {
                showError(errorMessage);
            }
            return true;
        }
    };

    /**
     * The listener is attached only to the locked and free image loads in bindMessageDetails. Its
     * no-argument callback picks the state in the same order as the video branch there. A locked
     * message goes to showLockedState, a free message on a visible fragment is unlocked with
     * DIAMONDS, and anything else goes to showUnlockedContent. The exception callback reports the
     * message through showError.
     */
    RequestListener<String, GlideDrawable> imageLoadListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean a() {
            if (isUnlockRequired()) {
                showLockedState();
            } else if (isFreeToUnlock() && getUserVisibleHint()) {
                unlockMessage2(BackpackItem.Name.DIAMONDS);
            } else {
                showUnlockedContent();
            }
            return false;
        }

        @Override
        public boolean a(Exception e) {
            showError(e.getMessage());
            return false;
        }
    };

    /**
     * These handles are kept so the requests can be cancelled. onDestroy unsubscribes the
     * backpack, unlock, favorite, favorite-check and rate-history ones, and unlockMessage2 also
     * cancels a pending unlock before it starts another.
     */
    private Subscription loadSubscription;
    private Subscription backpackSubscription;
    private Subscription unlockSubscription;
    Subscription favoriteSubscription;
    private Subscription favoriteCheckSubscription;
    private Subscription rateHistorySubscription;

    /* Model */
    String messageId;
    /**
     * source comes from the arguments and decides most of the visibility rules: time label, reply
     * starter, more button, rating row and HD indicator.
     */
    Message.Source source;
    UserSession userManager;
    /**
     * message stays null until the detail request succeeds. That is why onResume, onPause and many
     * helpers check it before doing anything.
     */
    InboxMessage message;
    /**
     * user is set by the load chain, re-read by the unlock click and by onUserRefreshed, and its
     * balances and VIP flag drive the unlock, HD and reply decisions.
     */
    User user;
    /**
     * Both counters stay null until a backpack response contains the matching key. Callers treat
     * null the same as zero: no rainbow dialog and no ticket dialog.
     */
    Integer rainbowDiamondCount;
    Integer messagingDiamondCount;
    VipDialogFragment vipDialog;

    /**
     * The id and source go into the argument bundle under "id" and "source", and onCreate reads
     * them back from there. source is stored as a Serializable, so it is cast back on the way out.
     */
    public static MessageDetailFragment newInstance(String id, Message.Source source) {
        MessageDetailFragment fragment = new MessageDetailFragment();

        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        arguments.putSerializable("source", source);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, messageId and source stay null.
        if (getArguments() != null) {
            messageId = getArguments().getString("id");
            source = (Message.Source) getArguments().getSerializable("source");
        }

        // The fragment is registered from onCreate until onDestroy. updateReplied can therefore
        // receive MessageSendEvent even while the view is not created, which is why it first
        // checks the visible hint.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_detail, container, false);
        ButterKnife.bind(this, view);

        // The session must be fetched before the chain below is built, because its callbacks read
        // and write userManager.
        userManager = ActivityComponent.getUserSession(getActivity());

        // When the session already holds a user, it is wrapped in an Observable that emits it once
        // and completes. That way both branches feed the same three-step chain. Otherwise the user
        // is requested through getMe.
        Observable fetchUser;
        if (userManager.currentUser() == null) {

            fetchUser = ApiHelper.getApi(getActivity()).getMe();

        } else {
            fetchUser = Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    Subscriber<? super User> subscriber = (Subscriber<? super User>) o;
                    subscriber.onNext(userManager.currentUser());
                    subscriber.onCompleted();
                }
            });
        }

        // Each step returns the next request as an Observable. The first step turns a null user
        // into an error carrying the error_downloading text. Otherwise it stores the user in the
        // field and the session and moves on to the backpack. The second step reads the counts and
        // moves on to the message detail.
        Observable fetch = fetchUser
                .b(new Func1() {
                    @Override
                    public Object call(Object o1) {
                        User userModel = (User) o1;
                        if (userModel == null) {
                            return Observable.error(new NullPointerException(getString(R.string.error_downloading)));
                        } else {
                            user = (User) o1;
                            userManager.setCurrentUser(user);
                            return ApiHelper.getApi(getActivity()).getBackpack();
                        }
                    }
                })
                .b(new Func1() {
                    @Override
                    public Object call(Object o1) {
                        Response<JsonObject> response = (Response<JsonObject>) o1;

                        // A body without a key leaves the earlier count in place. Any exception
                        // here, such as a null body from an unsuccessful response, is swallowed,
                        // so the message detail is still requested.
                        try {
                            if (response.body().has(BackpackItem.Name.RAINBOW_DIAMONDS.getName())) {
                                rainbowDiamondCount = response.body().c(BackpackItem.Name.RAINBOW_DIAMONDS.getName()).f();
                            }
                            if (response.body().has(BackpackItem.Name.MESSAGING_DIAMONDS.getName())) {
                                messagingDiamondCount = response.body().c(BackpackItem.Name.MESSAGING_DIAMONDS.getName()).f();
                            }
                        } catch (Exception e) {
                        }
                        return ApiHelper.getApi(getActivity()).getMessageDetailWithHeaders(messageId);
                    }
                })
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());

        // Failures from any of the three requests end up in onError, which shows the download
        // error toast.
        loadSubscription = fetch.subscribe(new Subscriber<Response<InboxMessage>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                a_2.a(e);
                GlobalContext.showToast(getActivity(), R.string.error_downloading);
            }

            @Override
            public void onNext(Response<InboxMessage> response) {
                // A response that arrives after the fragment has detached is dropped.
                if (getActivity() != null) {
                    if (response.isSuccessful()) {
                        message = response.body();
                        // The event key is set from the source name, so source must be non-null
                        // here. Non-successful responses are routed to this subscriber's own
                        // onError so they produce the same toast.
                        message.getEvent().setKey(source.toString());
                        bindMessageDetails();
                    } else {
                        onError(new ApiRequestException(response.message()));
                    }
                }
            }
        });

        return view;
    }

    /**
     * Visibility changes call onResume and onPause directly, on top of the normal lifecycle calls.
     * Both methods therefore have to tolerate running twice in a row. onResume skips views that
     * are already playing, and releaseVideos ignores null fields.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            this.onResume();
        } else {
            this.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the message has loaded, this override does nothing beyond super.
        if (message != null && getActivity() != null) {
            AnalyticsTracker.getInstance().track("message", message.toEventProperties());

            if (message.getCaption() != null) {
                Logger.log("@onResume: " + message.getMessageId() + ", " + message.getCaption().getText());
            }
            // A free message is unlocked automatically as soon as its fragment becomes visible.
            if (isFreeToUnlock() && getUserVisibleHint()) {
                unlockMessage2(BackpackItem.Name.DIAMONDS);
            }

            // A locked message uses the preview view and an unlocked one uses the content view. A
            // null field means it was released by onPause, or never created, so it is loaded
            // again. An existing view that is not playing is restarted.
            if (message.getMedia().getType() == Message.MediaType.MP4) {
                if (isUnlockRequired()) {
                    if (videoBlur == null) {
                        Logger.log("VideoBlur = null");
                        loadVideo(false);
                    } else if (videoBlur != null && !videoBlur.isPlaying()) {
                        Logger.log("VideoBlur.start()" + videoBlur.getVideoPath());
                        videoBlur.start();
                    }
                } else {
                    if (videoContent == null) {
                        Logger.log("VideoContent = null");
                        loadVideo(true);
                    } else if (videoContent != null && !videoContent.isPlaying()) {
                        videoContent.start();
                        Logger.log("VideoContent.start()" + videoContent.getVideoPath());
                    }
                }
            }

            // The rainbow count is refreshed on every resume so the unlock click decides with a
            // current value. Only the rainbow key is read here. The messaging counter is updated
            // by the load chain and by refreshBackpack.
            if (getActivity() != null) {
                Observable fetch = ApiHelper.getApi(getActivity()).getBackpack()
                        .b(Schedulers.io())
                        .a(AndroidSchedulers.mainThread());

                fetch.subscribe(new Subscriber<Response<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        a_2.a(e);
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            if (response.body().has(BackpackItem.Name.RAINBOW_DIAMONDS.getName())) {
                                rainbowDiamondCount = response.body().c(BackpackItem.Name.RAINBOW_DIAMONDS.getName()).f();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When a message is loaded, both views are released on every pause. The next resume then
        // recreates whichever one the lock state needs.
        if (message != null) {
            // 離開時釋放資源
            releaseVideos(true);
            releaseVideos(false);
        }
    }

    /**
     * The flag selects a single view: true releases only videoContent, false only videoBlur. Each
     * release removes the view from mRoot and nulls its field, and a null field is skipped.
     * onLayoutProgress is not touched here.
     */
    private void releaseVideos(boolean isVideoContent) {
        if (videoContent != null) {
            if (isVideoContent) {
                Logger.log("Pause " + videoContent.getVideoPath());
                videoContent.a();
                videoContent.a(true);
                tv.danmaku.ijk.media.a.c.a.d.b();
                mRoot.removeView(videoContent);
                videoContent = null;
            }
        }
        if (videoBlur != null) {
            if (!isVideoContent) {
                Logger.log("Pause " + videoBlur.getVideoPath());
                videoBlur.a();
                videoBlur.a(true);
                tv.danmaku.ijk.media.a.c.a.d.b();
                mRoot.removeView(videoBlur);
                videoBlur = null;
            }
        }
    }

    /**
     * This cancels pending requests, stops event delivery, and ends the native profiling started
     * in loadVideo. Error is caught as well as Exception, so a failure from the native call cannot
     * escape onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (backpackSubscription != null && !backpackSubscription.isUnsubscribed()) {
            backpackSubscription.unsubscribe();
        }
        if (unlockSubscription != null && !unlockSubscription.isUnsubscribed()) {
            unlockSubscription.unsubscribe();
        }
        if (favoriteSubscription != null && !favoriteSubscription.isUnsubscribed()) {
            favoriteSubscription.unsubscribe();
        }
        if (favoriteCheckSubscription != null && !favoriteCheckSubscription.isUnsubscribed()) {
            favoriteCheckSubscription.unsubscribe();
        }
        if (rateHistorySubscription != null && !rateHistorySubscription.isUnsubscribed()) {
            rateHistorySubscription.unsubscribe();
        }

        EventBus.getDefault().unregister(this);

        try {
            IjkMediaPlayer.native_profileEnd();
        } catch (Exception | Error e) {
        }
    }

    /**
     * lastClickTime debounces the unlock button. A click less than 1500 ms after the last accepted
     * one is ignored. For example, with an accepted click at 10000 ms, a click at 11200 is ignored
     * (1200 < 1500) and a click at 11600 is accepted.
     */
    private long lastClickTime = 0;
    private View.OnClickListener unlockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // The user is re-read from the session so the choice uses the latest balances. With a
            // positive rainbow backpack count, the rainbow dialog is offered first. Otherwise the
            // click goes straight to tryUnlock.
            user = userManager.currentUser();
            mProgressUnlock.setVisibility(View.VISIBLE);
            if (user != null) {

                if ((rainbowDiamondCount != null && rainbowDiamondCount > 0)) {
                    showRainbowUnlockDialog();
                } else {
                    tryUnlock();
                }
            }
        }
    };

    /**
     * This decides between the store and a diamonds unlock, using the user's balances rather than
     * the backpack counters. For a price of 30 with 10 points and 0 rainbow diamonds, the store
     * opens. With 40 points, or with 0 points and 2 rainbow diamonds, unlockMessage2 runs with
     * DIAMONDS.
     */
    private void tryUnlock() {
        if (user.getBalances().getPoints() < message.getUnlockPrice() && user.getBalances().getRainbowDiamonds() <= 0) {
            mProgressUnlock.setVisibility(View.GONE);
            MessageNavigator.openStore(getActivity());
        } else if (user.getBalances().getPoints() > 0 || user.getBalances().getRainbowDiamonds() > 0) {
            unlockMessage2(BackpackItem.Name.DIAMONDS);
            mProgressUnlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The libraries are loaded once, but profiling begins on every call. onDestroy ends it. Both
     * progress indicators stay visible until the new view reports it is prepared.
     */
    private void loadVideo(boolean isVideoContent) {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        mProgressVideoDownload.setVisibility(View.VISIBLE);
        mLayoutProgress.setVisibility(View.VISIBLE);

        if (isVideoContent) {
            videoContent = new tv.danmaku.ijk.media.a.c.a.d(getActivity());
            videoContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mRoot.addView(videoContent, 0);

            // The HD HEAD request decides the playback URL. For VIP users, a successful response
            // uses its Location header. Otherwise the standard media URL is used. The HD indicator
            // appears for a success or a 403. For example, a non-VIP user whose HEAD succeeds sees
            // the indicator but plays the standard URL.
            final HttpProxyCacheServer proxy = GlobalContext.getProxy(getActivity());

            ApiHelper.getApi(getActivity())
                    .headMessageDetailHd(messageId)
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Response<Void>>() {
                               @Override
                               public void call(Response<Void> response) {
                                   // The view may have been released by onPause, or the fragment
                                   // detached, before the response arrives. In that case the
                                   // response is dropped.
                                   if (videoContent != null && user != null && getActivity() != null && message != null) {
                                       updateHdIndicator(response.isSuccessful() || response.code() == 403);

                                       String url;

                                       if (response.isSuccessful()) {

                                           url = response.headers().a("Location");
                                           if (message.getCaption() != null) {
                                               Logger.log("HD " + message.getCaption().getText() + ", " + url);
                                           } else {
                                               Logger.log("HD, " + url);
                                           }

                                           if (!user.isVip()) {
                                               url = message.getMedia().getUrl();
                                           }

                                       } else {
                                           if (message.getCaption() != null) {
                                               Logger.log("SD " + message.getCaption().getText() + ", " + message.getMedia().getUrl());
                                           } else {
                                               Logger.log("SD " + message.getMedia().getUrl());
                                           }
                                           url = message.getMedia().getUrl();
                                           message.getMedia().getUrl();
                                       }

                                       // The URL is passed through the HttpProxyCacheServer, so
                                       // the player reads from the local caching proxy instead of
                                       // the remote address.
                                       final String proxyUrl = proxy.getProxyUrl(url);
                                       Logger.debug(proxyUrl);
                                       videoContent.setVideoPath(proxyUrl);
                                   }
                               }
                           },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    a_2.a(throwable);
                                    showError(throwable.getMessage());
                                }
                            });


            // Listeners are attached straight after creation. The path is only set later, when the
            // HEAD response arrives.
            videoContent.setOnInfoListener(infoListener);
            videoContent.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    if (videoContent != null) {
                        videoContent.setCurrentBufferPercentage(percent);
                    }
                    mProgressVideoDownload.setProgress(percent);
                }
            });
            // Once the full video is prepared, it loops, and it starts only if the fragment is
            // visible. Only then is the preview released, so the preview keeps filling the screen
            // until the full video can replace it.
            videoContent.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer player) {
                    player.setLooping(true);
                    if (getUserVisibleHint()) {
                        player.start();
                    }

                    releaseVideos(false);
                    mProgressVideoDownload.setVisibility(View.GONE);
                    mLayoutProgress.setVisibility(View.GONE);
                }
            });
            videoContent.setOnErrorListener(errorListener);

        } else {
            showLockedState();
            videoBlur = new tv.danmaku.ijk.media.a.c.a.d(getActivity());
            videoBlur.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mRoot.addView(videoBlur, 0);

            showLockedState();
            HttpProxyCacheServer proxy = GlobalContext.getProxy(getActivity());
            videoBlur.setVideoPath(proxy.getProxyUrl(Message.getPreview(messageId)));
            videoBlur.setOnInfoListener(infoListener);
            videoBlur.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    if (videoBlur != null) {
                        videoBlur.setCurrentBufferPercentage(percent);
                    }
                    mProgressVideoDownload.setProgress(percent);
                }
            });
            videoBlur.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer player) {
                    player.setVolume(0, 0);
                    player.setLooping(true);
                    if (getUserVisibleHint()) {
                        player.start();
                    }
                    mProgressVideoDownload.setVisibility(View.GONE);
                    mLayoutProgress.setVisibility(View.GONE);
                }
            });
            videoBlur.setOnErrorListener(errorListener);
        }
    }

    /**
     * This fills the view from a freshly loaded message. It loads the sender avatar, picks the
     * content state by media type, and sets the time label. It runs once per successful detail
     * response.
     */
    private void bindMessageDetails() {
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(User.getAvatar(getActivity(), message.getSender()))
                    .error(R.drawable.msg_detail_userphoto_placeholder)
                    .into(mImageAvatar);
            // The avatar opens the sender's profile and also hides the keyboard, which may be open
            // if the reply input was in use.
            mImageAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageNavigator.openProfile(getActivity(), message.getSender());
                    ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mImageAvatar.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
        }

        // Locked images load with a bitmap transformation taking (context, 20, 10), and free
        // images load without one. Both use a 0.1 thumbnail and imageLoadListener, which settles
        // the state once the image arrives. Paid images that are already unlocked, or that belong
        // to the user, go to showUnlockedContent, which loads the image itself.
        if (message.getMedia().getType() == Message.MediaType.PNG || message.getMedia().getType() == Message.MediaType.JPG) {
            mImageContent.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.VISIBLE);
            if (isUnlockRequired()) {
                Glide.with(this)
                        .load(message.getMedia().getUrl())
                        .thumbnail(0.1f)
                        .bitmapTransform(new jp.wasabeef.glide.transformations.a_2(getActivity(), 20, 10))
                        .listener(imageLoadListener)
                        .into(mImageContent);
            } else if (isFreeToUnlock()) {
                Glide.with(this)
                        .load(message.getMedia().getUrl())
                        .thumbnail(0.1f)
                        .listener(imageLoadListener)
                        .into(mImageContent);
            } else {
                showUnlockedContent();
            }
        } else if (message.getMedia().getType() == Message.MediaType.MP4) {
            if (isUnlockRequired()) {
                loadVideo(false);
            } else if (isFreeToUnlock() && getUserVisibleHint()) {
                unlockMessage2(BackpackItem.Name.DIAMONDS);
            } else {
                showUnlockedContent();
            }
        }
        // The label is hidden first. It is formatted only for sources other than ARCHIVE, FAVORITE
        // and CHAT, and shown only for INBOX. The format "EEE kk:mm" uses hours 1–24 in the
        // default time zone. For example, Tuesday at 14:05 gives "Tue 14:05" in an English locale,
        // and 00:30 shows as "24:30".
        if (getActivity() != null && message != null) {
            mTextTime.setVisibility(View.GONE);
            if (source != Message.Source.ARCHIVE && source != Message.Source.FAVORITE && source != Message.Source.CHAT) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("EEE kk:mm");
                timeFormat.setTimeZone(TimeZone.getDefault());
                mTextTime.setText(timeFormat.format(message.getPostedAt()));
                mTextTime.setVisibility(source == Message.Source.INBOX ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void showCaption() {
        if (message != null && getActivity() != null) {
            if (message.getCaption() != null && message.getCaption().getText() != null && !message.getCaption().getText().isEmpty()) {
                mTextContent.setVisibility(View.VISIBLE);
                mTextContent.setText(message.getCaption().getText());
                Link link2 = new Link(Pattern.compile("@\\w+"));
                link2.k = new Link.a_3() {
                    @Override
                    public void a(String clickedText) {
                        String userId = clickedText.replaceFirst("@", "").trim();

                        Intent profile = new Intent(getActivity(), ProfileActivity.class);
                        profile.putExtra("username", userId);
                        startActivity(profile);
                    }
                };
                LinkBuilder.on(mTextContent)
                        .addLink(link2)
                        .build();

                // The caption's Y is a percentage of 80% of the screen height, computed in double
                // so fractions survive. For example, 2000 px high with Y 50 gives 2000 × 0.8 × 0.5
                // = 800. A negative result falls back to 64 dp, which is 192 px at density 3.
                int y = (int) (getResources().getDisplayMetrics().heightPixels * 0.8f * (message.getCaption().getY() / 100.0));
                if (y < 0) {
                    y = (int) (64 * getResources().getDisplayMetrics().density);
                }
                mTextContent.setY(y);
            } else {
                mTextContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This needs user to be set, because it reads the user's rainbow balance. A positive balance
     * gives the purple rainbow button. Otherwise the green button shows the unlock price. Either
     * way the click goes to the debounced unlock listener, and the reply starter is hidden.
     */
    private void showLockedState() {
        if (getActivity() != null) {
            mLayoutProgress.setVisibility(View.GONE);
            showCaption();

            mLayoutUnlock.setVisibility(View.VISIBLE);
            if (user.getBalances().getRainbowDiamonds() > 0) {
                mLayoutUnlock.setBackgroundColor(ContextCompat.c(getActivity(), R.color.purple));
                mButtonUnlock.setText(getString(R.string.unlock_rainbow));
                mImageUnlock.setImageDrawable(ContextCompat.a(getActivity(), R.drawable.point_rainbow_1));
            } else {
                mLayoutUnlock.setBackgroundColor(ContextCompat.c(getActivity(), R.color.green));
                mButtonUnlock.setText(getString(R.string.message_unlock_format, message.getUnlockPrice()));
                mImageUnlock.setImageDrawable(ContextCompat.a(getActivity(), R.drawable.point_1));
            }
            mLayoutUnlock.setOnClickListener(unlockClickListener);

            mLayoutStartSendMessage.setVisibility(View.GONE);
            updateRatingPercentage();
        }
    }

    /**
     * The error reuses the locked layout and replaces the unlock button's text. A non-empty detail
     * is appended on a new line after the error_downloading text. The toast is shown only when the
     * fragment is visible.
     */
    private void showError(String errorMessage) {
        showLockedState();
        String error = getString(R.string.error_downloading);
        if (!TextUtils.isEmpty(errorMessage)) {
            error += "\n" + errorMessage;
        }
        mButtonUnlock.setText(error);
        if (getUserVisibleHint()) {
            GlobalContext.showToast(getActivity(), error);
        }
    }


    /**
     * Cancelling the previous subscription keeps a single unlock request in flight. DIAMONDS uses
     * the endpoint without a currency, and any other currency passes its name. The attached action
     * hides the unlock spinner.
     */
    private void unlockMessage2(BackpackItem.Name currency) {
        if (getActivity() != null) {
            if (unlockSubscription != null && !unlockSubscription.isUnsubscribed()) {
                unlockSubscription.unsubscribe();
            }

            Observable fetch;
            if (currency == BackpackItem.Name.DIAMONDS) {
                fetch = ApiHelper.getApi(getActivity()).unlockMessage(messageId)
                        .b(5, TimeUnit.SECONDS)
                        .b(Schedulers.io())
                        .a(AndroidSchedulers.mainThread())
                        .a(new Action0() {
                            @Override
                            public void call() {
                                mProgressUnlock.setVisibility(View.GONE);
                            }
                        });
            } else {
                fetch = ApiHelper.getApi(getActivity()).unlockMessage(messageId, currency.getName())
                        .b(5, TimeUnit.SECONDS)
                        .b(Schedulers.io())
                        .a(AndroidSchedulers.mainThread())
                        .a(new Action0() {
                            @Override
                            public void call() {
                                mProgressUnlock.setVisibility(View.GONE);
                            }
                        });
            }

            unlockSubscription = fetch
                    .subscribe(new Subscriber<Response<JsonObject>>() {
                        // failed exists because onNext reports an unsuccessful response by calling
                        // onError itself, and the stream then still completes normally. Without
                        // the flag, onCompleted would show the content as unlocked after a
                        // rejected unlock.
                        private boolean failed;

                        @Override
                        public void onCompleted() {
                            // The unlock and balance events are posted only when the message was
                            // not already unlocked locally, so repeating an unlock does not
                            // announce it twice. The content is shown in both cases.
                            if (getActivity() != null && !failed) {
                                if (!message.isUnlocked()) {
                                    EventBus.getDefault().post(new MessageUnlockEvent(message));
                                    EventBus.getDefault().post(new BalanceChangedEvent());
                                }
                                showUnlockedContent();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            a_2.a(e);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.error_unlock_failed, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onNext(Response<JsonObject> mResponse) {
                            if (!mResponse.isSuccessful()) {
                                failed = true;
                                onError(new ApiRequestException(mResponse.message()));
                                return;
                            }
                            if (getActivity() != null) {
                                // Analytics records the unlock together with the currency name
                                // that was spent.
                                Map<String, Object> properties = message.toEventProperties();
                                properties.put("currency", currency.getName());
                                AnalyticsTracker.getInstance().track("message.unlock", properties);
                            }
                        }
                    });
        }
    }

    /**
     * This marks the message unlocked locally, so from then on isUnlockRequired and isFreeToUnlock
     * both return false. For INBOX and SEE_MY_POST it shows the reply starter and routes touches
     * on mRoot to the gesture detector.
     */
    final void showUnlockedContent() {
        if (getActivity() != null) {
            showCaption();
            mLayoutUnlock.setVisibility(View.GONE);

            mToggleFavorite.setVisibility(View.VISIBLE);

            message.setUnlocked(true);
            if (source != null && (source.equals(Message.Source.INBOX) || source.equals(Message.Source.SEE_MY_POST))) {
                mLayoutStartSendMessage.setVisibility(View.VISIBLE);


                // A vertical swipe opens the reply input
                mRoot.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
            } else {
                mLayoutStartSendMessage.setVisibility(View.GONE);
            }

            // Images are reloaded without any transformation. A load failure goes to showError,
            // which puts the locked layout back.
            if (message.getMedia().getType() == Message.MediaType.JPG || message.getMedia().getType() == Message.MediaType.PNG) {
                Glide.with(getActivity())
                        .load(message.getMedia().getUrl())
                        .thumbnail(0.1f)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean a() {
                                mLayoutProgress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean a(Exception e) {
                                showError(e.getMessage());
                                return false;
                            }
                        })
                        .into(mImageContent);

            } else if (message.getMedia().getType() == Message.MediaType.MP4) {

                // If videoContent is null, the full video is loaded. If it already exists, no new
                // view is created.
                if (videoContent != null && videoContent.isPlaying()) {
                    videoContent.a();
                    videoContent.setOnPreparedListener(null);
                    videoContent.setOnCompletionListener(null);
                }
                if (videoContent == null) {
                    loadVideo(true);
                }
            }

            if (getActivity() != null && message != null) {

                // The stored rating is fetched. Only a body containing "rating" changes it.
                // onCompleted draws the rating row even when no rating came back, using whatever
                // value the message already held.
                Observable rateHistoryObservable = ApiHelper.getApi(getActivity()).getRateHistory(message.getMessageId())
                        .b(Schedulers.io())
                        .a(AndroidSchedulers.mainThread());

                rateHistorySubscription = rateHistoryObservable.subscribe(new Subscriber<Response<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                        if (getActivity() != null) {
                            updateRatingViews();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        a_2.a(e);
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        if (getActivity() != null) {
                            if (response.body() != null && response.body().has("rating")) {
                                message.setRating((response.body()).b("rating").f());
                            }
                        }
                    }
                });

            }

            // The favorite toggle stays hidden until the check finishes. It is queried only for
            // other users' messages with a non-null, non-zero price. Any emitted item counts as
            // favorited and an error as not favorited. The attached action then redraws the toggle
            // through updateFavoriteToggle.
            if (getActivity() != null && message != null) {
                mToggleFavorite.setVisibility(View.GONE);
                if (!message.getSender().equals(user.getUserId()) && message.getUnlockPrice() != null
                        && message.getUnlockPrice() != 0) {
                    Observable favoriteObservable = ApiHelper.getApi(getActivity()).isMessageFavorite(message.getMessageId())
                            .b(Schedulers.io())
                            .a(AndroidSchedulers.mainThread())
                            .a(new Action0() {
                                @Override
                                public void call() {
                                    updateFavoriteToggle();
                                }
                            });

                    favoriteCheckSubscription = favoriteObservable.subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            message.setFavorite(false);
                        }

                        @Override
                        public void onNext(Object response) {
                            if (getActivity() != null) {
                                message.setFavorite(true);
                            }
                        }
                    });
                }
            }

            // The message has just been marked unlocked, so this call hides the rating percentage.
            updateRatingPercentage();

            if (getActivity() != null && message != null) {
                // The more button appears for INBOX messages and for CHAT messages sent by someone
                // else.
                mButtonMore.setVisibility(View.GONE);
                if (source == Message.Source.INBOX) {
                    mButtonMore.setVisibility(View.VISIBLE);
                }
                if (source == Message.Source.CHAT && !message.getSender().equals(user.getUserId())) {
                    mButtonMore.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * The percentage is visible only for recommended messages from INBOX or NOTIFICATION that are
     * still locked.
     */
    private void updateRatingPercentage() {
        if (getActivity() != null && message != null) {
            if (message.isRecommended() && (source == Message.Source.INBOX || source == Message.Source.NOTIFICATION) && !message.isUnlocked()) {
                mTextRatingPercentage.setVisibility(View.VISIBLE);
            } else {
                mTextRatingPercentage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The toggle is shown only for other users' paid messages. A VIP flips the state. A non-VIP
     * can only remove a favorite, and an attempt to add one is reset and replaced by the VIP
     * dialog. Any click fades out the VIP hint, which is faded in on the first showing recorded in
     * "hint_vip_shown".
     */
    private void updateFavoriteToggle() {
        if (getActivity() != null && message != null) {
            mToggleFavorite.setVisibility(View.GONE);
            if (!message.getSender().equals(user.getUserId())) {
                // if it's free message, no show favorite button
                if (message.getUnlockPrice() != null && message.getUnlockPrice() != 0) {
                    mToggleFavorite.setVisibility(View.VISIBLE);

                    mToggleFavorite.setChecked(message.isFavorite());
                    mToggleFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userManager.currentUser().isVip()) {

                                final boolean toSet = !message.isFavorite();
                                updateFavorite(toSet);

                            } else if (!userManager.currentUser().isVip() && message.isFavorite()) {
                                // Non-VIP users can still unfavorite messages
                                updateFavorite(false);
                            } else {
                                // A ToggleButton flips its own checked state before the click
                                // listener runs, so the attempted check is undone here.
                                mToggleFavorite.setChecked(false);
                                showVipDialog();
                            }
                            fadeOut(mHintViewVipFavorite);
                        }
                    });

                    SharedPreferences prefs = getActivity().getSharedPreferences("hint", Context.MODE_PRIVATE);
                    if (!prefs.getBoolean("hint_vip_shown", false)) {
                        fadeIn(mHintViewVipFavorite);
                        prefs.edit().putBoolean("hint_vip_shown", true).apply();
                    }
                }
            }
        }
    }

    /**
     * One dialog instance is reused across clicks. Setting this fragment as its listener lets the
     * purchase callback reach onUserRefreshed.
     */
    private void showVipDialog() {
        if (getActivity() != null) {
            if (vipDialog == null) {
                vipDialog = new VipDialogFragment();
            }
            vipDialog.show(getActivity().getSupportFragmentManager(), "Vip Dialog");
            vipDialog.listener = this;
        }
    }

    /**
     * This adds or removes a favorite according to toSet. On success, the model, toggle and
     * analytics are updated. A 403 whose JSON body has code "FAVOURITES_QUOTA_EXCEEDED" resets the
     * toggle and shows the quota toast. Other failures, and any exception while parsing the error
     * body, leave the state as it is.
     */
    void updateFavorite(final boolean toSet) {
        Observable fetch;

        if (toSet) {
            // add favorite
            fetch = ApiHelper.getApi(getActivity()).addMessageFavorite(message.getMessageId())
                    .b(2, TimeUnit.SECONDS)
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread());

        } else {
            fetch = ApiHelper.getApi(getActivity()).removeMessageFavorite(message.getMessageId())
                    .b(2, TimeUnit.SECONDS)
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread());
        }

        favoriteSubscription = fetch.subscribe(new Subscriber<Response<Void>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                a_2.a(e);
            }

            @Override
            public void onNext(Response<Void> voidResponse) {
                if (getActivity() != null) {
                    if (voidResponse.isSuccessful()) {
                        message.setFavorite(toSet);
                        mToggleFavorite.setChecked(toSet);

                        if (toSet) {
                            AnalyticsTracker.getInstance().track("message.favorite", message.toEventProperties());
                        } else {
                            AnalyticsTracker.getInstance().track("message.unfavorite", message.toEventProperties());
                        }
                    } else {
                        if (voidResponse.code() == 403) {
                            try {
                                String errorBody = voidResponse.errorBody().string();
                                JSONObject jObject = new JSONObject(errorBody);

                                if (jObject.has("code")) {
                                    if (jObject.getString("code").equals("FAVOURITES_QUOTA_EXCEEDED")) {
                                        message.setFavorite(false);
                                        mToggleFavorite.setChecked(false);
                                        Toast.makeText(getActivity(), R.string.favorite_full_error, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * After a purchase refresh, the dialog's loading state stops and the done dialog is shown; it
     * is created once and reused. The user field is re-read, so later VIP checks that use the
     * field, such as the HD indicator, see the new status.
     */
    @Override
    public final void onUserRefreshed() {
        if (getActivity() != null) {
            if (vipDialog != null) {
                vipDialog.setLoading(false);
            }

            if (subscriptionDoneDialog == null) {
                subscriptionDoneDialog = new VipSubscriptionDoneDialog(getActivity());
            }
            subscriptionDoneDialog.setCancelable(true);
            subscriptionDoneDialog.show();

            user = ActivityComponent.getUserSession(getActivity()).currentUser();
        }
    }

    private VipSubscriptionDoneDialog subscriptionDoneDialog;

    /**
     * This runs only if the view is not already VISIBLE. It makes the view visible at alpha 0,
     * then fades it to 1 over 500 ms after a 1000 ms delay. The hint therefore starts appearing at
     * 1 s and is fully opaque at 1.5 s.
     */
    private static void fadeIn(final View target) {
        if (target.getVisibility() != View.VISIBLE) {
            target.setVisibility(View.VISIBLE);
            target.setAlpha(0);

            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
            objectAnimator.setDuration(500);

            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimator);
            animatorSet.setStartDelay(1000);
            animatorSet.start();
        }
    }

    /**
     * This runs only while the view is VISIBLE. It fades alpha to 0 over 500 ms after a 1000 ms
     * delay and leaves the visibility setting unchanged.
     */
    private static void fadeOut(final View target) {
        if (target.getVisibility() != View.INVISIBLE && target.getVisibility() != View.GONE) {
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f);
            objectAnimator.setDuration(500);

            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimator);
            animatorSet.setStartDelay(1000);
            animatorSet.start();
        }
    }

    /**
     * The rating row is shown only for INBOX. The upvote or downvote icon is drawn active, and an
     * unrated message shows both inactive plus the one-time "promote_rating" hint. Each click
     * sends the rating and redraws. sendRating updates the model first, so the redraw shows the
     * new choice straight away.
     */
    private void updateRatingViews() {
        if (getActivity() != null && message != null) {
            mLayoutRatingAction.setVisibility(View.GONE);
            if (source == Message.Source.INBOX) {
                mLayoutRatingAction.setVisibility(View.VISIBLE);
                if (message.getRating() == Message.UPVOTE) {

                    mImageRatingLike.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.btn_rating_like_active));
                    mImageRatingUnlike.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.btn_rating_unlike));

                } else if (message.getRating() == Message.DOWNVOTE) {

                    mImageRatingLike.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.btn_rating_like));
                    mImageRatingUnlike.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.btn_rating_unlike_active));

                } else {
                    mImageRatingLike.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.btn_rating_like));
                    mImageRatingUnlike.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.btn_rating_unlike));

                    SharedPreferences prefs = getActivity().getSharedPreferences("hint", Context.MODE_PRIVATE);
                    if (!prefs.getBoolean("promote_rating", false)) {
                        fadeIn(mHintViewRatingAction);
                        prefs.edit().putBoolean("promote_rating", true).apply();
                    }
                }
                mImageRatingLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRating(Message.UPVOTE);
                        updateRatingViews();
                    }
                });
                mImageRatingUnlike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRating(Message.DOWNVOTE);
                        updateRatingViews();
                    }
                });
            }
        }
    }

    /**
     * The rating is stored on the message before the request is sent, so the UI does not wait for
     * the server. The response body is ignored, and errors are only logged. The "rating done" hint
     * appears on the first rating ever recorded in preferences.
     */
    private void sendRating(final int rating) {
        if (getActivity() != null && message != null) {
            fadeOut(mHintViewRatingAction);
            SharedPreferences prefs = getActivity().getSharedPreferences("hint", Context.MODE_PRIVATE);
            if (!prefs.getBoolean("rating_done", false)) {
                fadeIn(mHintViewRatingDone);
                prefs.edit().putBoolean("rating_done", true).apply();
            }

            if (rating == Message.UPVOTE.intValue()) {
                AnalyticsTracker.getInstance().track("message.upvote");
            } else if (rating == Message.DOWNVOTE.intValue()) {
                AnalyticsTracker.getInstance().track("message.downvote");
            }
            message.setRating(rating);
            Observable fetch = ApiHelper.getApi(getActivity())
                    .rateMessage(message.getMessageId(), message.getRatingAsJson())
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread());

            fetch.subscribe(new Subscriber<Response<Void>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    a_2.a(e);
                }

                @Override
                public void onNext(Response<Void> voidResponse) {
                }
            });
        }
    }

    /**
     * The indicator appears only for videos sent by someone else outside OUTBOX, and only when HD
     * exists. VIP users get the ic_h_don drawable. Others get ic_h_doff, and clicking it opens the
     * VIP dialog.
     */
    private void updateHdIndicator(boolean isHD) {
        if (getActivity() != null && message != null) {
            mImageHdIndicator.setVisibility(View.GONE);

            if (source != Message.Source.OUTBOX && !message.getSender().equals(user.getUserId())
                    && message.isVideo()) {
                if (message.getCaption() != null) {
                    Logger.log(String.format("%s, %s, %s", message.getMessageId(), message.getCaption().getText(), isHD));
                } else {
                    Logger.log(String.format("%s, %s", message.getMessageId(), isHD));
                }

                if (isHD) {
                    int hdRes = R.drawable.ic_h_doff;
                    mImageHdIndicator.setVisibility(View.VISIBLE);

                    if (user.isVip()) {
                        hdRes = R.drawable.ic_h_don;
                    } else {
                        mImageHdIndicator.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showVipDialog();
                            }
                        });
                    }

                    mImageHdIndicator.setImageDrawable(ContextCompat.a(getActivity(), hdRes));
                } else {
                    mImageHdIndicator.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * onDown returns true so the detector keeps receiving the rest of the gesture and can report
     * the fling. A fling with a vertical distance over 50 px in either direction opens the reply
     * input. For example, going from y 400 to y 330 gives |−70| = 70, which opens it. Any
     * exception, such as one from a null start event, falls back to the default handling.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                final float yDiff = e2.getY() - e1.getY();

                if (Math.abs(yDiff) > 50) {
                    startSendMessage();
                    return true;
                }
            } catch (Exception e) {
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    });

    /**
     * The menu has a single report entry. Selecting index 0 shows the reported toast.
     */
    @OnClick
    public void showMenu() {
        if (getActivity() != null && message != null) {
            List<String> options = new ArrayList<>();
            options.add(getString(R.string.text_report));

            new MaterialDialog.Builder(getActivity())
                    .a(options)
                    .a(new MaterialDialog.c() {
                        @Override
                        public void a(MaterialDialog dialog, int which, CharSequence text) {
                            switch (which) {
                                case 0:
                                    Toast.makeText(getActivity(), getString(R.string.message_reported), Toast.LENGTH_LONG).show();
                                    break;
                                case 1:
                                    Observable fetch = ApiHelper.getApi(getActivity()).promoteMessage(message.getMessageId())
                                            .b(Schedulers.io())
                                            .a(AndroidSchedulers.mainThread());

                                    fetch.subscribe(new Subscriber<Response<Void>>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(Response<Void> voidResponse) {
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), getString(R.string.message_promoted), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    })

                    .f();
        }
    }

    /**
     * The starter, rating row and more button are swapped for the input, which takes focus and
     * opens the keyboard. The input is multi-line with a Done action. The hint contains the reply
     * price. The send button is visible only while the input text is non-empty.
     */
    @OnClick
    public void startSendMessage() {
        if (message != null) {
            // show keyboard
            mLayoutStartSendMessage.setVisibility(View.GONE);
            mLayoutRatingAction.setVisibility(View.GONE);
            mButtonMore.setVisibility(View.GONE);

            mLayoutSendMessage.setVisibility(View.VISIBLE);
            mInputChat.requestFocus();

            ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .showSoftInput(mInputChat, InputMethodManager.SHOW_IMPLICIT);

            mInputChat.setHorizontallyScrolling(false);
            mInputChat.setMaxLines(Integer.MAX_VALUE);
            mInputChat.setImeOptions(EditorInfo.IME_ACTION_DONE);

            final CharSequence hint = GlobalContext.formatHint(getContext(),
                    getContext().getResources().getString(R.string.chat_input_placeholder, message.getReplyPrice()));
            mInputChat.setHint(hint);

            mInputChat.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mButtonSendMessage.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Messaging diamonds are offered only when the backpack holds some and the reply costs
     * something. Otherwise too few points opens the store, and enough points opens the camera with
     * DIAMONDS. For example, a reply price of 0 with 3 tickets skips the dialog, and since 0 < 0
     * is false the camera opens.
     */
    @OnClick
    public void sendMediaMessage() {
        if (message != null) {
            if ((messagingDiamondCount != null && messagingDiamondCount > 0) && message.getReplyPrice() > 0) {
                showReplyTicketDialog(false);
            } else if (user.getBalances().getPoints() < message.getReplyPrice()) {
                MessageNavigator.openStore(getActivity());
            } else {
                startMediaReply(BackpackItem.Name.DIAMONDS);
            }
        }
    }

    /**
     * The camera screen receives the reply type and a prepared NewMessage whose coupon names the
     * chosen currency.
     */
    private void startMediaReply(BackpackItem.Name currency) {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("type", Message.Type.REPLY);
        intent.putExtra("newMessage", buildReplyMessage(currency));
        startActivity(intent);
    }

    /**
     * The keyboard is hidden first. The text reply then follows the same ticket, store or points
     * decision as the media reply.
     */
    @OnClick
    public void sendTextMessage() {
        if (message != null) {
            ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mInputChat.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

            if ((messagingDiamondCount != null && messagingDiamondCount > 0) && message.getReplyPrice() > 0) {
                showReplyTicketDialog(true);
            } else if (user.getBalances().getPoints() < message.getReplyPrice()) {
                MessageNavigator.openStore(getActivity());
            } else {
                sendReply(BackpackItem.Name.DIAMONDS);
            }
        }
    }

    /**
     * Both buttons go ahead with the reply: the positive one spends MESSAGING_DIAMONDS and the
     * negative one spends DIAMONDS. The count suffix " X n" is coloured from the end of the name
     * to the end of the text. For example, a 10-character name with count 3 colours characters 10
     * to 14.
     */
    private void showReplyTicketDialog(final boolean isText) {
        if (messagingDiamondCount != null) {
            SwagDialog.Builder builder = new SwagDialog.Builder(getActivity())
                    .setTitle(R.string.send_chat_ticket);
            builder.iconRes = R.drawable.popup_title_reply;
            builder.contentLayoutRes = R.layout.view_backpack_usage;
            builder.titleColor = R.color.earnings_chatroom;
            SwagDialog.Builder positiveBuilder = builder.setPositiveText(R.string.general_use);
            positiveBuilder.positiveBackgroundRes = R.drawable.button_border_orange;
            positiveBuilder.positiveCallback = new SwagDialog.ButtonCallback() {
                @Override
                public void onAction(SwagDialog dialog) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (isText) {
                        sendReply(BackpackItem.Name.MESSAGING_DIAMONDS);
                    } else {
                        startMediaReply(BackpackItem.Name.MESSAGING_DIAMONDS);
                    }
                }
            };
            SwagDialog.Builder negativeBuilder = positiveBuilder.useNextTimeNegative();
            negativeBuilder.negativeCallback = new SwagDialog.ButtonCallback() {
                @Override
                public void onAction(SwagDialog dialog) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (isText) {
                        sendReply(BackpackItem.Name.DIAMONDS);
                    } else {
                        startMediaReply(BackpackItem.Name.DIAMONDS);
                    }
                }
            };
            final SwagDialog dialog = negativeBuilder.build();

            ImageView iconImage = (ImageView) dialog.findViewById(R.id.image_item_icon);
            iconImage.setImageDrawable(ContextCompat.a(getActivity(), R.drawable.popup_reply));

            TextView nameText = (TextView) dialog.findViewById(R.id.text_item_name);
            String name = getString(R.string.title_chat_ticket_send);
            String count = " X " + messagingDiamondCount;
            Spannable coloredName = new SpannableString(name + count);
            coloredName.setSpan(new ForegroundColorSpan(ContextCompat.c(getActivity(), R.color.earnings_chatroom)), name.length(), coloredName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            nameText.setText(coloredName);

            TextView hintText = (TextView) dialog.findViewById(R.id.text_item_description);
            hintText.setText(R.string.messaging_diamond_usage);
        }
    }

    /**
     * The caption is taken from the input. A request is sent only for INBOX, where the input is
     * cleared and the send button hidden before the request. On failure the typed text and the
     * button are restored. A ticket reply passes the extra "messaging_diamond" argument.
     * Completion refreshes the backpack so the ticket count drops.
     */
    private void sendReply(BackpackItem.Name currency) {

        final NewMessage newMessage = buildReplyMessage(currency);

        Message.Caption messageCaption = new Message.Caption();
        final String replyContent = mInputChat.getText().toString();
        messageCaption.setText(replyContent);

        newMessage.setCaption(messageCaption);

        // Hide send button
        if (source == Message.Source.INBOX) {
            mButtonSendMessage.setVisibility(View.GONE);
            mInputChat.setText("");

            Observable fetch;
            if (currency == BackpackItem.Name.MESSAGING_DIAMONDS) {
                fetch = ApiHelper.getApi(getActivity())
                        .replyMessage(newMessage.getRepliedMessageId(), newMessage.toJson(), "messaging_diamond");
            } else {
                fetch = ApiHelper.getApi(getActivity())
                        .replyMessage(newMessage.getRepliedMessageId(), newMessage.toJson());
            }

            fetch = fetch
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread());

            fetch.subscribe(new Subscriber<Response<Void>>() {
                @Override
                public void onCompleted() {
                    // to refresh the backpack
                    refreshBackpack();
                }

                @Override
                public void onError(Throwable e) {
                    a_2.a(e);

                    GlobalContext.showToast(getActivity(), R.string.info_send_message_fail);
                    mButtonSendMessage.setVisibility(View.VISIBLE);
                    mInputChat.setText(replyContent);
                }

                @Override
                public void onNext(Response<Void> voidResponse) {
                    if (getActivity() != null) {
                        if (voidResponse.isSuccessful()) {
                            Map<String, Object> properties = new HashMap<>();
                            properties.put("currency", currency);
                            AnalyticsTracker.getInstance().track("chat.message.success", properties);

                            Toast.makeText(getActivity(), R.string.notification_message_on_its_way, Toast.LENGTH_LONG).show();
                        } else {
                            // A non-successful response is turned into an error carrying the HTTP
                            // status code. That way it restores the input exactly as a network
                            // failure would.
                            onError(new ApiRequestException(String.valueOf(voidResponse.code())));
                        }
                    }
                }
            });
        }
    }

    /**
     * The reply carries the original message's event, its id and its reply price. The coupon is
     * the currency name, which the request and the camera screen both receive.
     */
    private NewMessage buildReplyMessage(BackpackItem.Name currency) {
        final NewMessage newMessage = new NewMessage(Message.Type.REPLY, message.getEvent());

        newMessage.setRepliedMessageId(message.getMessageId());
        newMessage.setReplyPrice(message.getReplyPrice());
        newMessage.setCoupon(currency.getName());

        return newMessage;
    }

    /**
     * Both counters are re-read. Keys missing from the body leave their counters unchanged, and
     * errors are only logged.
     */
    private void refreshBackpack() {
        Observable fetch = ApiHelper.getApi(getActivity()).getBackpack()
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());

        fetch.subscribe(new Action1<Response<JsonObject>>() {
                    @Override
                    public void call(Response<JsonObject> response
                    ) {
                        try {
                            if (response.body().has(BackpackItem.Name.RAINBOW_DIAMONDS.getName())) {
                                rainbowDiamondCount = response.body().c(BackpackItem.Name.RAINBOW_DIAMONDS.getName()).f();
                            }
                            if (response.body().has(BackpackItem.Name.MESSAGING_DIAMONDS.getName())) {
                                messagingDiamondCount = response.body().c(BackpackItem.Name.MESSAGING_DIAMONDS.getName()).f();
                            }
                        } catch (Exception e) {
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        a_2.a(throwable);
                    }
                });
    }

    /**
     * Only the visible fragment reacts, because every registered instance receives the event. SENT
     * shows the success toast and refreshes the backpack, ERROR shows the failure toast, and any
     * other status shows nothing. The value -1 marks "no toast".
     */
    @Subscribe
    public void updateReplied(MessageSendEvent event) {
        if (!getUserVisibleHint()) {
            return;
        }
        NewMessage.SendStatus status = event.result.getNewMessage().getStatus();
        int message = -1;
        if (status == NewMessage.SendStatus.SENT) {
            message = R.string.notification_message_on_its_way;
            refreshBackpack();
        } else if (status == NewMessage.SendStatus.ERROR) {
            message = R.string.info_send_message_fail;
        }
        if (message != -1) {
            GlobalContext.showToast(getActivity(), message);
        }
    }

    /**
     * The positive button unlocks with RAINBOW_DIAMONDS. The negative button falls back to
     * tryUnlock, which uses points or opens the store. The count suffix is coloured pink.
     */
    private void showRainbowUnlockDialog() {
        if (rainbowDiamondCount != null) {
            SwagDialog.Builder builder = new SwagDialog.Builder(getActivity())
                    .setTitle(R.string.unlock_rainbow);
            builder.iconRes = R.drawable.popup_rainbow;
            builder.contentLayoutRes = R.layout.view_backpack_usage;
            builder.titleColor = R.color.rainbow_diamond_unlock;
            SwagDialog.Builder positiveBuilder = builder.setPositiveText(R.string.general_use);
            positiveBuilder.positiveBackgroundRes = R.drawable.button_border_purple;
            positiveBuilder.positiveCallback = new SwagDialog.ButtonCallback() {
                @Override
                public void onAction(SwagDialog dialog) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    unlockMessage2(BackpackItem.Name.RAINBOW_DIAMONDS);
                }
            };
            SwagDialog.Builder negativeBuilder = positiveBuilder.useNextTimeNegative();
            negativeBuilder.negativeCallback = new SwagDialog.ButtonCallback() {
                @Override
                public void onAction(SwagDialog dialog) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    tryUnlock();
                }
            };
            final SwagDialog dialog = negativeBuilder.build();

            ImageView iconImage = (ImageView) dialog.findViewById(R.id.image_item_icon);
            iconImage.setImageDrawable(ContextCompat.a(getActivity(), R.drawable.popup_pic_rainbow));

            TextView nameText = (TextView) dialog.findViewById(R.id.text_item_name);
            String name = getString(R.string.title_rainbow_diamond_unlock);
            String count = " X " + rainbowDiamondCount;
            Spannable coloredName = new SpannableString(name + count);
            coloredName.setSpan(new ForegroundColorSpan(ContextCompat.c(getActivity(), R.color.pink)), name.length(), coloredName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            nameText.setText(coloredName);

            TextView hintText = (TextView) dialog.findViewById(R.id.text_item_description);
            hintText.setText(R.string.rainbow_diamond_usage);
        }
    }

    /**
     * message and user must both be loaded. For example, the user's own message priced at 50
     * returns false, and someone else's locked message priced at 50 returns true until
     * showUnlockedContent marks it unlocked.
     */
    final boolean isUnlockRequired() {
        return !message.getSender().equals(user.getUserId()) && message.getUnlockPrice() > 0 && !message.isUnlocked();
    }

    /**
     * The sender is not checked, so a zero-price message counts as free whoever sent it. It stops
     * counting once it is marked unlocked.
     */
    final boolean isFreeToUnlock() {
        return message.getUnlockPrice() == 0 && !message.isUnlocked();
    }
}
