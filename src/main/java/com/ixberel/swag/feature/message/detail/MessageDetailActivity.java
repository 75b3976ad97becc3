/*
 * Full-screen activity that shows message details in a ViewPager, one fragment per message id. The
 * id list comes either from the launching intent or, for archive sources, from an archive request.
 * It grows later as load-more results arrive, through EventBus subscribers or through
 * PageChangeListener. loadingMore is the shared flag: PageChangeListener sets it before asking for
 * a page, and the result handlers clear it. updateIndicator fades in an "n/total" label that a
 * timer hides again, and each page fragment is given the shared player pool plus a player index
 * taken from it.
 */
package com.ixberel.swag.feature.message.detail;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.auth0.android.jwt.JWT;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.Archive;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.Message.Source;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.NewMessage.SendStatus;
import com.ixberel.swag.eventbus.CountEvent;
import com.ixberel.swag.eventbus.MessageIdsEvent;
import com.ixberel.swag.eventbus.MessageListEvent;
import com.ixberel.swag.player.PlayerPool;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.StringUtils;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.widget.SwipeBackLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MessageDetailActivity extends BaseActivity {
    /**
     * Tutorial progress holder. PageChangeListener and SwipeBackCloseListener read its enabled
     * flag and completion state to decide whether to show the completion dialog or post
     * EnabledEvent.
     */
    TutorialUnlockManager account = com.ixberel.swag.RepositoryProvider.createUserRepository();
    /**
     * A single listener instance, so setupPager can remove and re-add it without registering
     * duplicates.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    @BindView(R.id.swipeBackLayout)
    SwipeBackLayout mRoot;
    @BindView(R.id.text_pager_indicator)
    TextView mTextIndicator;
    @BindView(R.id.layout_progress)
    ViewGroup mProgress;
    @BindView(R.id.pager_message_detail)
    ViewPager mPagerContent;
    /**
     * Read from the "source" intent extra. It chooses the load-more path, the fragment factory in
     * getItem, and whether the indicator is shown.
     */
    Message.Source source;
    /**
     * Cursor for the next archive page. PageChangeListener requests more archive messages only
     * while it is non-empty.
     */
    String nextCursor;
    /**
     * True while a next-page request is in flight. PageChangeListener sets it and the load-more
     * handlers clear it, so a page change cannot start a second request.
     */
    boolean loadingMore = false;
    MessagePagerAdapter pagerAdapter;
    private Disposable archiveRequest;
    private Archive archive;
    /**
     * Replaced on every restartHideTimer call, because a cancelled java.util.Timer cannot schedule
     * new tasks.
     */
    private Timer hideTimer = new Timer();
    /**
     * Player pool shared by all page fragments. It is released and set to null in onDestroy, so
     * getItem must not run after that.
     */
    private PlayerPool pageHelper;

    protected void onCreate(Bundle savedInstanceState) {
        // These window settings come before super.onCreate, because requestWindowFeature has to
        // run before any content view is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Screenshots are blocked unless the session token carries the screenshot scope
        if(!SessionManager.hasScopes(SessionManager.getInstance(this).getToken(), StringUtils.split(FirebaseRemoteConfig.getInstance().getString("JWT_SCOPE_SCREENSHOT")))) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        super.onCreate(savedInstanceState);
        this.source = (Source)this.getIntent().getSerializableExtra("source");
        this.pageHelper = new PlayerPool(this, 5);
        this.pagerAdapter = new MessagePagerAdapter(this.getSupportFragmentManager());
        // There are two entry paths: a list of message ids for any source other than ARCHIVE, or
        // an archive object loaded from the network. An ARCHIVE source ignores any messageList
        // extra. With neither extra present, nothing is loaded and the pager keeps no adapter.
        if(!this.getIntent().hasExtra("messageList") || this.source == Source.ARCHIVE) {
            if(this.getIntent().hasExtra("archive") && this.source == Source.ARCHIVE) {
                mProgress.setVisibility(View.VISIBLE);
                this.archive = (Archive)this.getIntent().getParcelableExtra("archive");
                if(this.archive != null) {
                    // Any earlier archive request is disposed before a new one starts, so two
                    // responses cannot both feed the adapter.
                    if(this.archiveRequest != null && !this.archiveRequest.isDisposed()) {
                        this.archiveRequest.dispose();
                    }

                    // Fetches the archive owner's messages on the IO scheduler and delivers the
                    // result or error on the main thread to InboxLoadConsumer or
                    // ActivityErrorConsumer.
                    this.archiveRequest = ApiHelper.getApi(this).getArchivesMessages(this.archive.getUser().getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InboxLoadConsumer(this), new ActivityErrorConsumer(this));
                }
            }
        } else {
            // Ids are copied in order, so pager position i shows the i-th id from the intent list.
            Iterator<String> iterator = this.getIntent().getStringArrayListExtra("messageList").iterator();

            while(iterator.hasNext()) {
                this.pagerAdapter.messageIds.add(iterator.next());
            }

            // The adapter is filled before setupPager attaches it, then currentPosition (default
            // 0) picks the opening page. For example, 10 ids with currentPosition 3 open on the
            // fourth message and the indicator reads 4/10.
            this.pagerAdapter.notifyDataSetChanged();
            int currentPosition = this.getIntent().getIntExtra("currentPosition", 0);
            this.setupPager();
            this.mPagerContent.setCurrentItem(currentPosition);
            this.updateIndicator();
        }

        // Swipe-back progress is reported to SwipeBackCloseListener.
        this.mRoot.setOnSwipeBackListener(new SwipeBackCloseListener(this));
    }

    @SuppressLint({"ClickableViewAccessibility"})
    void setupPager() {
        if(this.mPagerContent.getAdapter() == null) {
            this.mPagerContent.setAdapter(this.pagerAdapter);
        }

        this.mPagerContent.removeOnPageChangeListener(this.pageChangeListener);
        this.mPagerContent.addOnPageChangeListener(this.pageChangeListener);
        this.mPagerContent.setOnTouchListener(new ActivityTouchListener(this));
    }

    // Hides the page indicator two seconds after the last page change
    void restartHideTimer() {
        this.hideTimer.cancel();
        // A cancelled Timer cannot schedule again, so a new one is created each time.
        this.hideTimer = new Timer();
        this.hideTimer.schedule(new TimerTask() {
            // The task runs on the timer's background thread, so the fade is posted back to the UI
            // thread.
            public final void run() {
                MessageDetailActivity.this.runOnUiThread(new FadeIndicatorRunnable(MessageDetailActivity.this));
            }
        }, 2000L);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    protected void onResume() {
        super.onResume();
        // Immersive fullscreen
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    protected void onDestroy() {
        super.onDestroy();
        HttpUtils.dispose(this.archiveRequest);
        if(this.source == Source.FAVORITE && this.mPagerContent != null) {
            // For the FAVORITE source, posts the index of the last page viewed as a CountEvent.
            EventBus.getDefault().post(new CountEvent(this.mPagerContent.getCurrentItem()));
        }

        if(this.hideTimer != null) {
            // Cancels any pending hide task so it cannot run after the activity is destroyed.
            this.hideTimer.cancel();
        }

        this.pageHelper.releaseAll();
        this.pageHelper = null;
    }

    @Subscribe
    public void finishLoadMore(MessageListEvent messageListEvent) {
        if(this.pagerAdapter != null) {
            Iterator<? extends Message> iterator = messageListEvent.messages.iterator();

            while(iterator.hasNext()) {
                this.pagerAdapter.messageIds.add(iterator.next().getMessageId());
            }

            this.pagerAdapter.notifyDataSetChanged();
            this.loadingMore = false;
        }
    }

    @Subscribe
    public void getLoadNextPageDataFrom(MessageIdsEvent messageIdsEvent) {
        if(this.pagerAdapter != null && !messageIdsEvent.ids.isEmpty()) {
            com.orhanobut.logger.Logger.d("Get load next page message ids from " + messageIdsEvent.source.toString());
            List<String> ids = messageIdsEvent.ids;
            if(!ids.isEmpty()) {
                this.pagerAdapter.messageIds.addAll(ids);
                this.pagerAdapter.notifyDataSetChanged();
            }
            this.loadingMore = false;
        } else {
            this.loadingMore = false;
        }
    }

    void updateIndicator() {
        // The indicator is not shown for CHAT or FEATURED_COLLECTION_PREVIEW. For ARCHIVE with an
        // archive loaded, the total is the archive's reported total rather than the ids loaded so
        // far. For example, 12 of 50 loaded while on the third page shows 3/50. Otherwise the
        // total is the adapter count.
        if(this.source != Source.CHAT && this.source != Source.FEATURED_COLLECTION_PREVIEW) {
            int total;
            if(this.source == Source.ARCHIVE && this.archive != null) {
                total = this.archive.getTotal();
            } else {
                total = this.pagerAdapter.getCount();
            }

            // The current item is zero-based, hence the +1.
            this.mTextIndicator.setText(String.format(Locale.getDefault(), "%d/%d", this.mPagerContent.getCurrentItem() + 1, total));
            // Fades to full opacity over 250 ms and makes the view visible when the fade starts,
            // since HideIndicatorAnimatorListener sets it to GONE at the end of a hide.
            this.mTextIndicator.animate().alpha(1.0F).setListener(new Animator.AnimatorListener() {
                public final void onAnimationStart(Animator animator) {
                    MessageDetailActivity.this.mTextIndicator.setVisibility(View.VISIBLE);
                }

                public final void onAnimationEnd(Animator animator) {
                }

                public final void onAnimationCancel(Animator animator) {
                }

                public final void onAnimationRepeat(Animator animator) {
                }
            }).setDuration(250L).start();
            this.restartHideTimer();
        }
    }

    /**
     * Forwards every activity result to each fragment in the support fragment manager, so each
     * fragment has to check requestCode itself.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Iterator<Fragment> iterator = getSupportFragmentManager().getFragments().iterator();
        while(iterator.hasNext()) {
            iterator.next().onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Subscribe
    public void subscribeReplyResult(NewMessage newMessage) {
        if(newMessage.getStatus() == SendStatus.ERROR || newMessage.getStatus() == SendStatus.SENT) {
            ToastUtils2.show(this, (newMessage.getStatus() == SendStatus.SENT) ? R.string.notification_message_on_its_way : R.string.info_send_message_fail);
        }
    }

    /**
     * State pager adapter indexed by position in messageIds. The list is appended to in place, and
     * each change must be followed by notifyDataSetChanged.
     */
    final class MessagePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        final List<String> messageIds = new ArrayList();

        public MessagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            MessageDetailFragment fragment;
            switch(MessageDetailActivity.this.source) {
                case FEATURED_COLLECTION:
                    fragment = MessageDetailFragment.newInstanceForPack(this.messageIds.get(position), MessageDetailActivity.this.getIntent().getStringExtra("messagePackName"));
                    break;
                case FEATURED_COLLECTION_PREVIEW:
                    fragment = MessageDetailFragment.newInstanceForPackPreview(this.messageIds.get(position), MessageDetailActivity.this.getIntent().getStringExtra("messagePackName"), MessageDetailActivity.this.getIntent().getStringExtra("messagePackCategories"), MessageDetailActivity.this.getIntent().getStringExtra("messagePackBadges"));
                    break;
                default:
                    fragment = MessageDetailFragment.newInstance(this.messageIds.get(position), MessageDetailActivity.this.source);
            }

            // Every page gets the same caption, taken from the "description" intent extra.
            fragment.translatedCaption = MessageDetailActivity.this.getIntent().getStringExtra("description");
            PlayerPool pool = MessageDetailActivity.this.pageHelper;
            int playerIndex = MessageDetailActivity.this.pageHelper.acquireFreePlayer();
            fragment.videoPlayer = pool;
            fragment.playerIndex = playerIndex;
            return fragment;
        }

        @Override
        public final int getCount() {
            return this.messageIds.size();
        }
    }
}
