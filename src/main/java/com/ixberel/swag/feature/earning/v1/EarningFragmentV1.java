/*
 * Shows an earnings screen built from an outer fragment with tabs and three buttons, plus a nested
 * fragment that loads and displays point totals for one time range. The outer fragment builds one
 * EarningDetailsPerDuration each for day, week and month, and each object works out its start and
 * end times in epoch seconds when it is created. The nested fragment reads such an object from its
 * bundle under "earning_detail" and runs a reactive chain that ends in a map of points. It then
 * stores those points back into that object and redraws its six counters. The object is Parcelable
 * so it can travel in a bundle.
 */
package com.ixberel.swag.feature.earning.v1;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EarningFragmentV1 extends BaseFragment2 {

    @BindView(R.id.tabs) TabLayout mTablayout;


    /**
     * Rebuilt on every onViewCreated, in the order day, week, month.
     */
    private List<EarningDetailsPerDuration> durations = new ArrayList<>();


    public EarningFragmentV1() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cp_revenue_main;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setTabTextColors takes the normal colour first and the selected one second, so
        // unselected tabs are grey and the selected tab is white.
        mTablayout.setTabTextColors(G_().getColor(R.color.grey), G_().getColor(android.R.color.white));

        // Cleared first because onViewCreated runs again each time the view is recreated; without
        // this the list would gain three more entries every time.
        durations.clear();
        durations.add(new EarningDetailsPerDuration(EarningDetailsPerDuration.Duration.DAY));
        durations.add(new EarningDetailsPerDuration(EarningDetailsPerDuration.Duration.WEEK));
        durations.add(new EarningDetailsPerDuration(EarningDetailsPerDuration.Duration.MONTH));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The click ids for this handler and the two below are set in EarningFragmentV1_ViewBinding,
     * which calls these methods through a debouncing listener.
     */
    @OnClick
    public void goBack() {
        withActivity(activity -> activity.finish());
    }

    @OnClick
    public void openTopPostPage() {
        // Runs only through withActivity. The chain on activity.c() is given R.id.container, a new
        // TopPostFragment and the class's simple name, and openTopPayerPage below repeats the same
        // steps with TopPayerFragment.
        withActivity(activity -> {
            activity.c().a()
                    .a(R.id.container, TopPostFragment.newInstance())
                    .a(TopPostFragment.class.getSimpleName())
                    .b();
        });
    }

    @OnClick
    public void openTopPayerPage() {
        withActivity(activity -> {
            activity.c().a()
                    .a(R.id.container, TopPayerFragment.newInstance())
                    .a(TopPayerFragment.class.getSimpleName())
                    .b();
        });
    }

    public static class EarningDetailsPerDurationFragment extends BaseFragment2 {

        @BindView(R.id.text_earnings_per_duration_total_points) TextView mTextTotalPoints;
        @BindView(R.id.text_earnings_per_duration_inbox_free_messages) TextView mTextInboxFreeMessageCount;
        @BindView(R.id.text_earnings_per_duration_inbox_lock_messages) TextView mTextInboxLockMessageCount;
        @BindView(R.id.text_earnings_per_duration_inbox_points) TextView mTextInboxPoints;
        @BindView(R.id.text_earnings_per_duration_chatroom_count) TextView mTextChatroomCount;
        @BindView(R.id.text_earnings_per_duration_chatroom_points) TextView mTextChatroomPoints;

        /**
         * Comes from the bundle in onCreate and stays null if the key is missing. onNext and
         * updateViews both use it, so the "earning_detail" entry must be present before the
         * fragment is created.
         */
        EarningDetailsPerDuration duration;

        private Repository repository;

        @Override
        public int getLayoutId() {
            return R.layout.fragment_earnings_per_duration;
        }


        private Disposable subscription;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // q is checked for null and for the key before the read, so a missing entry leaves
            // duration null instead of throwing here.
            if (q != null && q.containsKey("earning_detail")) {
                duration = q.getParcelable("earning_detail");
            }
        }


        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);

            // A new repository is created each time the view is built.
            repository = RepositoryProvider.createRepository();

            // The first source depends on Repository.getCurrentUser(): if it returns null, getMe
            // is called on the io scheduler; otherwise a UserEmitter wraps this fragment. Both
            // paths then pass through StatsPostStateFunction and EarningStateFunction, which also
            // receive the fragment. Results are delivered on the Android main thread, so onNext
            // can touch views.
            subscription = (Repository.getCurrentUser() == null ? ApiHelper.getApi(j()).getMe().subscribeOn(Schedulers.io())
                    : Observable.create(new UserEmitter(this)))
                    .flatMap(new StatsPostStateFunction(this))
                    .flatMap(new EarningStateFunction(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> {

                    })
                    .subscribeWith(new DisposableObserver() {
                        @Override
                        public void onNext(Object object) {
                            // Gson's untyped maps hold JSON numbers as Double, which is why the
                            // casts are needed. intValue truncates, so unlock 12.0 and chat 3.5
                            // give inbox 12, chat 3 and a total of 15.
                            LinkedTreeMap result = (LinkedTreeMap) object;
                            duration.inboxPoints = ((Double) result.get("unlock")).intValue();
                            duration.chatroomPoints = ((Double) result.get("chat")).intValue();
                            duration.totalPoints = duration.inboxPoints + duration.chatroomPoints;
                            // Only the three point fields change here; the message and chatroom
                            // counts keep whatever values the parcel carried.
                            updateViews();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only printed, the counters keep their previous values,
                            // and the stream ends.
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Redraws from the current duration values, so the counters show what the parcel
            // carried before the network result arrives.
            updateViews();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The subscription made in onCreateView is handed to HttpUtils.dispose here, which
            // pairs each view creation with one teardown.
            HttpUtils.dispose(subscription);
        }

        void updateViews() {
            // Nothing is written when j() returns null.
            if (j() == null) return;
            // NumberFormat.getInstance uses the default locale, so 12345 shows as 12,345 under an
            // English locale and as 12.345 under a German one.
            mTextTotalPoints.setText(NumberFormat.getInstance().format(duration.totalPoints));
            mTextInboxFreeMessageCount.setText(NumberFormat.getInstance().format(duration.freeMessageCount));
            mTextInboxLockMessageCount.setText(NumberFormat.getInstance().format(duration.lockMessageCount));
            mTextInboxPoints.setText(NumberFormat.getInstance().format(duration.inboxPoints));
            mTextChatroomCount.setText(NumberFormat.getInstance().format(duration.chatroomCount));
            mTextChatroomPoints.setText(NumberFormat.getInstance().format(duration.chatroomPoints));
        }
    }

    public static class EarningDetailsPerDuration implements Parcelable {

        /**
         * Written to the parcel by ordinal, so reordering the Duration constants would change how
         * stored values are read back.
         */
        private Duration duration;
        int totalPoints;
        int freeMessageCount;
        int lockMessageCount;
        int inboxPoints;
        int chatroomCount;
        int chatroomPoints;
        /**
         * Both times are epoch seconds held in an int and are set only by the public constructor.
         * They are not written to the parcel, so an object rebuilt from a parcel has both at zero.
         */
        int endTime;
        int startTime;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the reads in the Parcel constructor exactly, and -1
            // stands for a null duration.
            dest.writeInt(this.duration == null ? -1 : this.duration.ordinal());
            dest.writeInt(this.totalPoints);
            dest.writeInt(this.freeMessageCount);
            dest.writeInt(this.lockMessageCount);
            dest.writeInt(this.inboxPoints);
            dest.writeInt(this.chatroomCount);
            dest.writeInt(this.chatroomPoints);
        }

        public EarningDetailsPerDuration(Duration duration) {
            this.duration = duration;
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
            dateFormatter.setTimeZone(Calendar.getInstance().getTimeZone());
            Calendar calendar;
            Calendar now = null;
            // DAY: today so far; WEEK: the seven days before today; MONTH: this month so far
            switch (this.duration) {
                // For DAY the start is midnight today and the end is now. At 14:30:00, endTime
                // minus startTime is 52200 seconds.
                case DAY:
                    calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    now = Calendar.getInstance();

                    endTime = (int) (now.getTimeInMillis() / 1000);
                    startTime = (int) (calendar.getTimeInMillis() / 1000);
                    break;
                // For WEEK the end is 23:59:59 yesterday and the start is 00:00:00 seven days
                // back, so today is excluded. On days without a clock change the span is 7 × 86400
                // − 1 = 604799 seconds.
                case WEEK:
                    calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -1);
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    calendar.set(Calendar.MILLISECOND, 0);
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.add(Calendar.DATE, -7);
                    calendar2.set(Calendar.HOUR_OF_DAY, 0);
                    calendar2.set(Calendar.MINUTE, 0);
                    calendar2.set(Calendar.SECOND, 0);
                    calendar2.set(Calendar.MILLISECOND, 0);

                    endTime = (int) (calendar.getTimeInMillis() / 1000);
                    startTime = (int) (calendar2.getTimeInMillis() / 1000);
                    break;
                // For MONTH the milliseconds are not reset, but dividing by 1000 drops them, so
                // startTime still lands on second zero of the first day of the month.
                case MONTH:
                    calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);

                    endTime = (int) (System.currentTimeMillis() / 1000);
                    startTime = (int) (calendar.getTimeInMillis() / 1000);
                    break;
            }

        }

        protected EarningDetailsPerDuration(Parcel in) {
            int tmpDuration = in.readInt();
            // Duration.values() is indexed by the ordinal that writeToParcel wrote, and the
            // counters are read in the same order they were written.
            this.duration = tmpDuration == -1 ? null : Duration.values()[tmpDuration];
            this.totalPoints = in.readInt();
            this.freeMessageCount = in.readInt();
            this.lockMessageCount = in.readInt();
            this.inboxPoints = in.readInt();
            this.chatroomCount = in.readInt();
            this.chatroomPoints = in.readInt();
        }

        /**
         * Required by Parcelable so bundles can rebuild the object, as onCreate does with
         * getParcelable.
         */
        public static final Creator<EarningDetailsPerDuration> CREATOR = new Creator<EarningDetailsPerDuration>() {
            @Override
            public EarningDetailsPerDuration createFromParcel(Parcel source) {
                return new EarningDetailsPerDuration(source);
            }

            @Override
            public EarningDetailsPerDuration[] newArray(int size) {
                return new EarningDetailsPerDuration[size];
            }
        };

        public enum Duration {
            DAY, WEEK, MONTH
        }
    }

}
