/*
 * Shows messages one per page in a full-screen pager, where each page is a MessageDetailFragment
 * built from a message id and the source read from the intent. Ids come either as a list in the
 * intent or, for archives, from a request for the archive user's messages. More ids are appended
 * as the reader moves on: archives follow nextPageUrl, and other sources post LoadMoreEvent and
 * take the answer in finishLoadMore. The loadingMore flag allows one load at a time. A position
 * counter fades in on touch or page change and fades out two seconds later.
 */
package com.ixberel.swag.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.n;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.Archive;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.ui.eventbus.ListLoadedEvent;
import com.ixberel.swag.ui.eventbus.LoadMoreEvent;
import com.ixberel.swag.ui.eventbus.ScrollToPositionEvent;
import com.ixberel.swag.ui.fragment.MessageDetailFragment;
import com.ixberel.swag.utils.ApiRequestException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MessageDetailActivity extends AppCompatActivity {
    @BindView(R.id.swipeBackLayout)
    ViewGroup mRoot;
    @BindView(R.id.pager_message_detail)
    ViewPager mPagerContent;
    @BindView(R.id.layout_progress)
    ViewGroup mProgress;
    @BindView(R.id.text_pager_indicator)
    TextView mTextIndicator;

    /**
     * The ids list in this adapter is the single store of pages; the intent list, the archive
     * requests and finishLoadMore all append to it and then call notifyDataSetChanged.
     */
    MessageFragmentAdapter pagerAdapter;

    /**
     * Chooses the paging path: ARCHIVE pages through nextPageUrl, CHAT gets no counter, FAVORITE
     * reports its last position on destroy, and the rest load more through the event bus.
     */
    Message.Source source;

    /**
     * Set true when a load starts. It is cleared by the Action0 on the archive request, or by
     * finishLoadMore for the other sources, so no second load starts meanwhile.
     */
    boolean loadingMore = false;
    /**
     * Replaced from every archive response; while it is null, the archive path starts no further
     * request.
     */
    String nextPageUrl;

    private Subscription subscription;
    /**
     * Only set on the archive path, where its total replaces the loaded id count in the counter.
     */
    private Archive archive;

    /**
     * A cancelled java.util.Timer cannot take new tasks, so scheduleIndicatorHide cancels this one
     * and creates a fresh Timer each time.
     */
    private Timer hideTimer = new Timer();

    /**
     * Builds a fresh fragment for a position from that position's id plus the shared source, so
     * getCount grows as ids are appended.
     */
    class MessageFragmentAdapter extends n {
        List<String> messageIds = new ArrayList<>();

        public MessageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MessageDetailFragment.newInstance(messageIds.get(position), source);
        }

        @Override
        public int getCount() {
            return messageIds.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        // Registration lets finishLoadMore receive ListLoadedEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        source = (Message.Source) getIntent().getSerializableExtra("source");

        //prepare adapter
        pagerAdapter = new MessageFragmentAdapter(getSupportFragmentManager());

        // Archive sources always take the download branch, even when a messageList extra is
        // present.
        if (getIntent().hasExtra("messageList") && source != Message.Source.ARCHIVE) {
            //get pre-downloaded messageIds
            List<String> infos = getIntent().getStringArrayListExtra("messageList");

            for (String id : infos) {
                pagerAdapter.messageIds.add(id);
            }
            pagerAdapter.notifyDataSetChanged();

            // Defaults to the first page when the caller gives no position.
            int currentPosition = getIntent().getIntExtra("currentPosition", 0);

            // The adapter must be attached before setCurrentItem can move to a page beyond the
            // first.
            setupPager();
            mPagerContent.setCurrentItem(currentPosition);
            showPageIndicator();
        } else if (getIntent().hasExtra("archive") && source == Message.Source.ARCHIVE) {
            //download messageIds ourselves
            mProgress.setVisibility(View.VISIBLE);
            archive = getIntent().getParcelableExtra("archive");
            // Without an archive there is no user id to request, so nothing is loaded.
            if (archive == null) return;

            // Drops any earlier request so only one result fills the adapter.
            if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
            Observable<Response<List<InboxMessage>>> observable =
                    ApiHelper.getApi(this).getArchivesMessages(archive.getUser().getId())
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread());
            subscription = Observable.a(new Subscriber<Response<List<InboxMessage>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    GlobalContext.showToast(MessageDetailActivity.this, R.string.error_downloading);
                }

                @Override
                public void onNext(Response<List<InboxMessage>> response) {
                    if (response.isSuccessful()) {
                        // Kept for the page change listener, which fetches the next page once the
                        // reader passes index 5.
                        nextPageUrl = ApiHelper.parseNextPageUrl(response);
                        for (int i = 0; i < response.body().size(); i++) {
                            String messageId = response.body().get(i).getMessageId();
                            pagerAdapter.messageIds.add(messageId);
                        }
                        pagerAdapter.notifyDataSetChanged();

                        mProgress.setVisibility(View.GONE);

                        setupPager();
                        showPageIndicator();
                    } else {
                        // A non-success HTTP status goes through onError as well, so the user sees
                        // the same download-error toast.
                        onError(new ApiRequestException(response.message()));
                    }
                }
            }, observable);
        }
    }

    /**
     * Can be called more than once: the adapter is only attached the first time, and the listener
     * is removed before it is added so it is never registered twice.
     */
    void setupPager() {
        if (mPagerContent.getAdapter() == null) {
            mPagerContent.setAdapter(pagerAdapter);
        }

        mPagerContent.removeOnPageChangeListener(pageChangeListener);
        mPagerContent.addOnPageChangeListener(pageChangeListener);
        // A press shows the counter and a release starts the two-second hide. Returning false
        // leaves the event to the pager, so swiping still works.
        mPagerContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showPageIndicator();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scheduleIndicatorHide();
                }
                return false;
            }
        });
    }

    /**
     * After 2000 ms the counter fades to alpha 0 over 300 ms and is then set to GONE. Calling this
     * again restarts the 2000 ms wait.
     */
    private void scheduleIndicatorHide() {
        hideTimer.cancel();
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own thread, so the view animation is posted to the
                // UI thread.
                MessageDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTextIndicator.animate()
                                .alpha(0)
                                .setDuration(300)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mTextIndicator.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).start();

                    }
                });
            }
        }, 2000);
    }

    private ViewPager.f pageChangeListener = new ViewPager.f() {

        @Override
        public void a(final int position, float positionOffset) {

        }

        @Override
        public void a(int state) {

        }

        @Override
        public void b(int position) {
            // With a load in flight, none of the code below runs, and that includes the counter
            // update.
            Logger.d((Object) ("@Position " + position));
            if (!loadingMore) { //for all
                if (source == Message.Source.ARCHIVE) { //for archive
                    // This check is against a fixed index, not the list size. For example, at
                    // position 6 with a next URL, a page is requested, and every later position
                    // above 5 asks again once the previous load has finished.
                    if (position > 5 && nextPageUrl != null) {
                        loadingMore = true;
                        // The Action0 attached here is what clears loadingMore for this request;
                        // onNext leaves the flag alone. onNext runs on the io thread, where the
                        // body is read, and hands the ids to the pager on the main thread.
                        Observable<okhttp3.Response> observable = ApiHelper.get(MessageDetailActivity.this, nextPageUrl)
                                .b(Schedulers.io())
                                .a(new Action0() {
                                    @Override
                                    public void call() {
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
                                if (response.isSuccessful()) {
                                    nextPageUrl = ApiHelper.parseNextPageUrl(response);
                                    Gson gson = new Gson();
                                    // A TypeToken keeps the generic List<InboxMessage> type so
                                    // Gson can build the list from the raw body.
                                    Type type = new TypeToken<List<InboxMessage>>() {}.getType();
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        try {
                                            final List<InboxMessage> messages = gson.fromJson(body.string(), type);
                                            // The adapter's list and its change notification are
                                            // only touched on the UI thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    for (int i = 0; i < messages.size(); i++) {
                                                        String messageId = messages.get(i).getMessageId();
                                                        pagerAdapter.messageIds.add(messageId);
                                                    }
                                                    pagerAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        } catch (IOException e) {
                                            // A failure while reading the body is only printed,
                                            // like a failed request.
                                            onError(e);
                                        }
                                    }
                                } else {
                                    onError(new ApiRequestException(response.message()));
                                }
                            }
                        }, observable);
                    }
                } else {
                    //or, for other source
                    Logger.d((Object) ("@Load more " + source.toString()));
                    // This asks for more when within three pages of the end. For example, with 10
                    // ids, position 7 or higher posts LoadMoreEvent, and finishLoadMore later
                    // appends the ids.
                    if (position >= pagerAdapter.messageIds.size() - 3 && !loadingMore) {
                        EventBus.getDefault().post(new LoadMoreEvent(source));
                        loadingMore = true;
                    }
                }

                showPageIndicator();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // The immersive flags are set only above API level 19, and they are applied again on every
        // resume.
        if (android.os.Build.VERSION.SDK_INT > 19)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the archive id request so its callback cannot touch the finished activity.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();

        if (source == Message.Source.FAVORITE) {
            // Posts the last viewed page index so the favorites list can follow it.
            EventBus.getDefault().post(new ScrollToPositionEvent(mPagerContent.getCurrentItem()));
        }

        // Stops any pending hide task so it does not run after the activity is gone.
        if (hideTimer != null) hideTimer.cancel();
    }

    /**
     * Appends the ids sent back for LoadMoreEvent and clears loadingMore so the next load can
     * start; the null check skips events that arrive before the adapter exists.
     */
    @Subscribe
    public void finishLoadMore(ListLoadedEvent event) {
        if (pagerAdapter != null) {
            for (Message message : event.messages) {
                pagerAdapter.messageIds.add(message.getMessageId());
            }
            pagerAdapter.notifyDataSetChanged();
            loadingMore = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to every attached fragment, so fragments in the pager receive them too.
        // The list keeps empty slots for fragments that the pager's adapter destroyed.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The text is 1-based position over total. For example, the first page of an archive with
     * total 40 shows "1/40" even if only 20 ids are loaded. The counter fades in over 250 ms and
     * always schedules its own hide.
     */
    final void showPageIndicator() {
        if (source != Message.Source.CHAT) {
            int count;
            if (source == Message.Source.ARCHIVE && archive != null) {
                count = archive.getTotal();
            } else {
                count = pagerAdapter.getCount();
            }
            mTextIndicator.setText(String.format(Locale.getDefault(), "%d/%d", mPagerContent.getCurrentItem() + 1, count));

            mTextIndicator.animate().alpha(1).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mTextIndicator.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {}

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            }).setDuration(250).start();

            scheduleIndicatorHide();
        }
    }
}
