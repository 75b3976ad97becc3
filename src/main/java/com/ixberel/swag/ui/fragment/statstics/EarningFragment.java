/*
 * Shows a statistics screen whose ViewPager holds one page per period (day, week, month). Each
 * page fetches post counts and earned points for its time range and shows them in text fields. The
 * outer fragment builds a list of three EarningDetailsPerDuration objects, and its pager adapter
 * hands each one to a page fragment as a Parcelable argument. Each page resolves the current user,
 * then chains a post-stats request and an earning-stats request, writes the numbers into its
 * details object and redraws. Buttons open further statistics screens in the activity's container
 * or finish the activity.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.n;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.auth0.android.jwt.JWT;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.AnalyticsTracker;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EarningFragment extends Fragment {
    /**
     * Filled in onCreateView. Its order sets the page order and which period each page fetches,
     * and its size is the adapter's page count.
     */
    private List<EarningDetailsPerDuration> durations = new ArrayList<>();

    @BindView(R.id.layout_content_action)
    LinearLayout mLayoutContentAction;

    @BindView(R.id.content_statistics_activity)
    RelativeLayout mContentStatisticsActivity;

    @BindView(R.id.tabs)
    TabLayout mTablayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.layout_revenue_record)
    ViewGroup mLayoutRevenueRecord;

    @BindView(R.id.text_title)
    TextView mTextTitle;

    public static EarningFragment newInstance(){
        EarningFragment fragment = new EarningFragment();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earning, container, false);
        ButterKnife.bind(this, view);

        mTextTitle.setText(R.string.earnings_title);

        UserSession userSession = ActivityComponent.getUserSession(getActivity());
        String token = userSession.getToken();

        // The token is decoded again on every view creation. The list read from it decides the
        // revenue-record row below.
        JWT jwt = new JWT(token);
        List<String> groups = jwt.a.h;

        // The revenue record is only offered when the token lists "signed:personal".
        mLayoutRevenueRecord.setVisibility(View.GONE);
        if(groups != null && groups.contains("signed:personal")){
            mLayoutRevenueRecord.setVisibility(View.VISIBLE);
        }

        // Logged on each view creation, not once per fragment instance.
        AnalyticsTracker.getInstance().track("stats");

        // The three labels go in the same order as the DAY, WEEK and MONTH entries added to
        // durations below. That shared order is what lines tabs up with pager pages.
        mTablayout.a(mTablayout.a().a(getResources().getString(R.string.earnings_per_duration_today)));
        mTablayout.a(mTablayout.a().a(getResources().getString(R.string.earnings_per_duration_seven_day)));
        mTablayout.a(mTablayout.a().a(getResources().getString(R.string.earnings_per_duration_month)));
        mTablayout.a(getResources().getColor(R.color.grey), getResources().getColor(android.R.color.white));

        // onCreateView can run again on the same instance when its view is rebuilt. Without
        // clearing, a second pass would leave six entries and six pages.
        durations.clear();
        // Each constructor call computes its start and end seconds from the clock at this moment.
        // The ranges are therefore fixed when the view is built, not when a page later loads.
        durations.add(new EarningDetailsPerDuration(EarningDetailsPerDuration.Duration.DAY));
        durations.add(new EarningDetailsPerDuration(EarningDetailsPerDuration.Duration.WEEK));
        durations.add(new EarningDetailsPerDuration(EarningDetailsPerDuration.Duration.MONTH));

        // The child fragment manager nests the page fragments under this fragment rather than
        // under the activity.
        mViewPager.setAdapter(new EarningPagerAdapter(getChildFragmentManager()));

        // Moves the pager to the page given by the selected tab. Together with the page-change
        // listener below, this keeps tab taps and swipes in step.
        mTablayout.a(new TabLayout.b() {
            public final void a(TabLayout.e tab) {
                EarningFragment.this.mViewPager.setCurrentItem(tab.e);
            }
        });
        // TabLayoutOnPageChangeListener updates the tab strip's selection when the user swipes
        // between pages.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.button_back)
    public void goBack() {
        // Ends the whole hosting activity rather than removing a fragment.
        getActivity().finish();
    }

    @OnClick(R.id.button_top_post)
    public void openTopPostPage() {
        AnalyticsTracker.getInstance().track("stats.top-message");

        getActivity().getSupportFragmentManager().beginTransaction()
                .a(R.id.container, TopPostFragment.newInstance())
                .a(TopPostFragment.class.getSimpleName())
                .b();
    }

    @OnClick(R.id.button_top_payer)
    public void openTopPayerPage() {
        AnalyticsTracker.getInstance().track("stats.top.purchaser");

        getActivity().getSupportFragmentManager().beginTransaction()
                .a(R.id.container, TopPayerFragment.newInstance())
                .a(TopPayerFragment.class.getSimpleName())
                .b();
    }

    /**
     * Unlike the two buttons above, no analytics event is tracked before this transaction.
     */
    @OnClick(R.id.button_revenue_record)
    public void openRevenueRecord() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .a(R.id.container, RevenueRecordFragment.newInstance())
                .a(RevenueRecordFragment.class.getSimpleName())
                .b();
    }

    /**
     * Builds pages from durations by position. getCount reads the list size on every call, so the
     * three entries must be in place before setAdapter.
     */
    private final class EarningPagerAdapter extends n {
        @Override
        public final int getCount() {
            return EarningFragment.this.durations.size();
        }

        public EarningPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // A fresh page fragment is built for each call and receives the period at this
            // position. Given the order set in onCreateView, 0 is DAY, 1 is WEEK and 2 is MONTH.
            return EarningFragment.EarningDetailsPerDurationFragment.newInstance((EarningFragment.EarningDetailsPerDuration)EarningFragment.this.durations.get(position));
        }
    }

    /**
     * Displays one period: it takes its EarningDetailsPerDuration from the arguments, fetches both
     * stats endpoints for that period's range, writes the results into that object and copies them
     * into six text views.
     */
    public static class EarningDetailsPerDurationFragment extends Fragment {

        @BindView(R.id.text_earnings_per_duration_total_points) TextView mTextTotalPoints;
        @BindView(R.id.text_earnings_per_duration_inbox_free_messages) TextView mTextInboxFreeMessageCount;
        @BindView(R.id.text_earnings_per_duration_inbox_lock_messages) TextView mTextInboxLockMessageCount;
        @BindView(R.id.text_earnings_per_duration_inbox_points) TextView mTextInboxPoints;
        @BindView(R.id.text_earnings_per_duration_chatroom_count) TextView mTextChatroomCount;
        @BindView(R.id.text_earnings_per_duration_chatroom_points) TextView mTextChatroomPoints;

        /**
         * Holds the range to query and receives the fetched numbers. It is filled only from the
         * earning_detail argument, so the fragment must be created through newInstance; the
         * request chain and updateViews both dereference it.
         */
        EarningDetailsPerDuration details;
        UserSession userManager;
        /**
         * The running request chain. It is cancelled before a new one starts and in onDestroy.
         */
        private Subscription subscription;

        public static EarningDetailsPerDurationFragment newInstance(EarningDetailsPerDuration data) {
            EarningDetailsPerDurationFragment fragment = new EarningDetailsPerDurationFragment();
            Bundle args = new Bundle();
            // The key must match the one onCreate checks.
            args.putParcelable("earning_detail", data);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null && getArguments().containsKey("earning_detail")) {
                this.details = (EarningDetailsPerDuration)getArguments().getParcelable("earning_detail");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup view = (ViewGroup)inflater.inflate(R.layout.fragment_earnings_per_duration, container, false);
            ButterKnife.bind(this, view);
            this.userManager = ActivityComponent.getUserSession(getActivity());

            // Uses the cached current user when there is one, emitting it once and then
            // completing; otherwise it requests the user from the API. In both cases the next step
            // receives a single User.
            Observable meGet = (UserSession.getCurrentUser() == null
                    ? ApiHelper.getApi(getActivity()).getMe().b(Schedulers.io())
                    : Observable.a(new Observable.OnSubscribe() {
                public final void call(Object i) {
                    Subscriber i1 = (Subscriber)i;
                    i1.onNext(UserSession.getCurrentUser());
                    i1.onCompleted();
                }
            }))
                    .b(new Func1() {
                        public final Object call(Object o) {
                            User user = (User)o;
                            Observable observable;
                            // A null user becomes an error observable carrying the
                            // error_downloading message instead of a stats request.
                            if(user == null) {
                                observable = Observable.error(new NullPointerException(EarningFragment.EarningDetailsPerDurationFragment.this.getString(com.ixberel.swag.R.string.error_downloading)));
                            } else {
                                // Stores the user in the session before its id is read back
                                // through getCurrentUser, on the next line and in the following
                                // step.
                                UserSession.setCurrentUser(user);
                                // Queries post statistics for this user between the period's start
                                // and end seconds.
                                observable = ApiHelper.getApi(getActivity(), "https://stats.v2.media-app.example").getStatsPostState(UserSession.getCurrentUser().getUserId(), details.startTimestamp, details.endTimestamp);
                            }

                            return observable;
                        }
                    })
                    .b(new Func1() {
                        public final Object call(Object o) {
                            com.google.gson.b.g detail = (com.google.gson.b.g) o;
                            // Each value from detail is cast to Double and truncated by intValue,
                            // e.g. 12.9 gives 12. A null value makes unboxing throw
                            // NullPointerException, and a non-Double value throws
                            // ClassCastException.
                            details.inboxFreeMessageCount = ((Double) detail.get("free")).intValue();
                            details.inboxLockMessageCount = ((Double) detail.get("nonFree")).intValue();
                            details.chatroomCount = ((Double) detail.get("chat")).intValue();
                            // The post counts are saved on details before the second request, so
                            // they are already in place when onNext redraws.
                            return ApiHelper.getApi(getActivity(), "https://stats.v2.media-app.example").getStatsEarningState(UserSession.getCurrentUser().getUserId(), details.startTimestamp, details.endTimestamp);
                        }
                    })
                    .b(Schedulers.io())
                    .a(AndroidSchedulers.mainThread())
                    .a(new Action0() {
                        public final void call() {

                        }
                    });

            // onCreateView can repeat, so a chain from an earlier view is stopped here before it
            // can keep writing into details.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = Observable.subscribe(new Subscriber() {
                public void onNext(Object o) {
                    com.google.gson.b.g detail = (com.google.gson.b.g)o;
                    // Points come from the "unlock" and "chat" values, and the total is their sum:
                    // 120.0 and 30.0 give 120 + 30 = 150. The free and locked message counts are
                    // not added into the total.
                    details.inboxPoints = ((Double)detail.get("unlock")).intValue();
                    details.chatroomPoints = ((Double)detail.get("chat")).intValue();
                    details.totalPoints = details.inboxPoints + details.chatroomPoints;

                    updateViews();
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only logged. The text views keep whatever details already held,
                    // which is zeros for a freshly built period.
                    e.printStackTrace();
                }
            }, meGet);

            return view;
        }

        @Override
        public void onResume() {
            super.onResume();

            // Shows the numbers already in details before any request finishes: zeros for a new
            // period, or the values carried in the parcel.
            updateViews();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // Stops the request so its result is not applied after the fragment is destroyed.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        /**
         * Skips drawing when the fragment has no activity, for example when a result arrives after
         * detachment. Each number goes through the default locale's NumberFormat, so 12345 shows
         * as 12,345 in an English locale.
         */
        final void updateViews() {
            if (getActivity() != null) {
                this.mTextTotalPoints.setText(NumberFormat.getInstance().format((long)this.details.totalPoints));
                this.mTextInboxFreeMessageCount.setText(NumberFormat.getInstance().format((long)this.details.inboxFreeMessageCount));
                this.mTextInboxLockMessageCount.setText(NumberFormat.getInstance().format((long)this.details.inboxLockMessageCount));
                this.mTextInboxPoints.setText(NumberFormat.getInstance().format((long)this.details.inboxPoints));
                this.mTextChatroomCount.setText(NumberFormat.getInstance().format((long)this.details.chatroomCount));
                this.mTextChatroomPoints.setText(NumberFormat.getInstance().format((long)this.details.chatroomPoints));
            }
        }
    }

    /**
     * Carries one period's kind, its start and end in epoch seconds, and six counts. It moves
     * between fragments through a Parcel.
     */
    public static class EarningDetailsPerDuration implements Parcelable {
        int totalPoints;
        int inboxFreeMessageCount;
        int inboxLockMessageCount;
        int inboxPoints;
        int chatroomCount;
        int chatroomPoints;
        private EarningDetailsPerDuration.Duration duration;
        /**
         * Both timestamps are epoch milliseconds divided by 1000 and cast to int, e.g. 5,500 ms
         * gives 5.
         */
        int startTimestamp;
        int endTimestamp;

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // The duration goes first, as its ordinal or -1 for null. The Parcel constructor must
            // read the fields in exactly this order.
            dest.writeInt(this.duration == null ? -1 : this.duration.ordinal());
            dest.writeInt(this.totalPoints);
            dest.writeInt(this.inboxFreeMessageCount);
            dest.writeInt(this.inboxLockMessageCount);
            dest.writeInt(this.inboxPoints);
            dest.writeInt(this.chatroomCount);
            dest.writeInt(this.chatroomPoints);
            dest.writeInt(this.startTimestamp);
            dest.writeInt(this.endTimestamp);
        }

        /**
         * duration must not be null, because switching on a null enum throws NullPointerException.
         * Each case sets endTimestamp and startTimestamp from separately adjusted Calendar
         * instances.
         */
        public EarningDetailsPerDuration(EarningDetailsPerDuration.Duration duration) {
            this.duration = duration;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
            inputFormat.setTimeZone(Calendar.getInstance().getTimeZone());
            switch(this.duration) {
                case DAY:
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(11, 0);
                    calendar.set(12, 0);
                    calendar.set(13, 0);
                    calendar.set(14, 0);

                    this.endTimestamp = (int)(Calendar.getInstance().getTimeInMillis() / 1000L);
                    this.startTimestamp = (int)(calendar.getTimeInMillis() / 1000L);

                    break;
                case WEEK:
                    Calendar calendarEnd = Calendar.getInstance();
                    // The end Calendar is moved back by one in field 5 and the start Calendar by
                    // seven in the same field, before the other fields are set on each.
                    calendarEnd.add(5, -1);
                    calendarEnd.set(11, 23);
                    calendarEnd.set(12, 59);
                    calendarEnd.set(13, 59);
                    calendarEnd.set(14, 0);


                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.add(5, -7);
                    calendarStart.set(11, 0);
                    calendarStart.set(12, 0);
                    calendarStart.set(13, 0);
                    calendarStart.set(14, 0);

                    this.endTimestamp = (int)(calendarEnd.getTimeInMillis() / 1000L);
                    this.startTimestamp = (int)(calendarStart.getTimeInMillis() / 1000L);

                    break;
                case MONTH:
                    // Unlike DAY, field 14 is not set here, so c keeps the clock's value in that
                    // field.
                    Calendar c = Calendar.getInstance();
                    c.set(5, 1);
                    c.set(11, 0);
                    c.set(12, 0);
                    c.set(13, 0);

                    Calendar calendar2 = Calendar.getInstance();
                    this.endTimestamp = (int)(calendar2.getTimeInMillis() / 1000L);
                    this.startTimestamp = (int)(c.getTimeInMillis() / 1000L);

            }
        }

        /**
         * Rebuilds an object through the Parcel constructor, which skips the range computation and
         * keeps the stored timestamps.
         */
        public static final Creator<EarningFragment.EarningDetailsPerDuration> CREATOR = new Creator() {
            public EarningFragment.EarningDetailsPerDuration createFromParcel(Parcel source) {
                return new EarningFragment.EarningDetailsPerDuration(source);
            }

            public EarningFragment.EarningDetailsPerDuration[] newArray(int size) {
                return new EarningFragment.EarningDetailsPerDuration[size];
            }
        };

        /**
         * Parcels store the ordinal, so the constants must stay in the order DAY, WEEK, MONTH for
         * written values to read back as the same period.
         */
        public enum Duration {
            DAY,
            WEEK,
            MONTH;

            Duration() {
            }
        }

        protected EarningDetailsPerDuration(Parcel in) {
            int tmpDuration = in.readInt();
            // -1 restores a null duration; any other value indexes values(), e.g. 1 gives WEEK. A
            // value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            this.duration = tmpDuration == -1 ? null : EarningFragment.EarningDetailsPerDuration.Duration.values()[tmpDuration];
            this.totalPoints = in.readInt();
            this.inboxFreeMessageCount = in.readInt();
            this.inboxLockMessageCount = in.readInt();
            this.inboxPoints = in.readInt();
            this.chatroomCount = in.readInt();
            this.chatroomPoints = in.readInt();
            this.startTimestamp = in.readInt();
            this.endTimestamp = in.readInt();
        }
    }
}
