/*
 * Shows revenue for a chosen date range in one of two modes passed at creation. In SINGLE_DAY a
 * tab strip and pager give one page per day; in TOTAL_SUM one page covers the whole range and a
 * text line shows its dates. On view creation the range defaults to the last seven days including
 * today; the date range picker opened from the button replaces it through DateSetListener. Each
 * page is a CpRevenueTableFragment given its start and end as epoch milliseconds.
 */
package com.ixberel.swag.feature.earning.v2.revenue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.model.stats.DisplayMode;
import com.ixberel.swag.feature.earning.v2.revenue.table.CpRevenueTableFragment;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.DateDiffUtils;
import com.ixberel.swag.utils.DateFormatUtil;
import com.ixberel.swag.utils.StringResources;

import java.util.Calendar;
import java.util.Locale;

public class CpRevenueFragment extends BaseFragment2 {

    @BindView(R.id.button_date_range)
    ImageButton mButtonDateRange;

    @BindView(R.id.tab_date)
    PagerSlidingTabStrip mTabDate;

    @BindView(R.id.text_date_range)
    TextView mTextDateRange;

    @BindView(R.id.pager_payer)
    ViewPager mPagerPayer;

    /**
     * Also read by DayPagerAdapter and PagerReadyCallback, so onCreate must set it before the
     * pager is built.
     */
    DisplayMode displayMode;

    /**
     * Created in onViewCreated with DateSetListener as its callback and shown only from
     * onDatePickerClicked.
     */
    private SmoothDateRangePickerFragment datePickerDialog;

    public static CpRevenueFragment newInstance(DisplayMode displayMode) {
        CpRevenueFragment fragment = new CpRevenueFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads back.
        args.putSerializable("displayMode", displayMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, displayMode stays null. Then no mode branch in this class runs: the pager has
        // one page and the range text is left untouched.
        if (getArguments() != null) {
            displayMode = (DisplayMode) getArguments().getSerializable("displayMode");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        datePickerDialog = SmoothDateRangePickerFragment.newInstance(new DateSetListener(this));
        // The picker cannot go past now; its earliest day comes from the mode's maximum query
        // length in RemoteConfig.
        datePickerDialog.setMaxDate(Calendar.getInstance());
        datePickerDialog.setAccentColor(StringResources.INSTANCE.getColor(R.color.green));

        Calendar startCalendar = Calendar.getInstance();
        int maxQueryDuration = 0;
        if (displayMode == DisplayMode.SINGLE_DAY) {
            maxQueryDuration = RemoteConfig.getStatsMaxRevenueQueryDurationDaily();
        } else if (displayMode == DisplayMode.TOTAL_SUM) {
            maxQueryDuration = RemoteConfig.getStatsMaxRevenueQueryDuration();
        }
        // Moves back one day fewer than the maximum so today counts as one of the days: with a
        // maximum of 31 the earliest selectable day is 30 days ago.
        startCalendar.add(Calendar.DAY_OF_MONTH, -(maxQueryDuration - 1));

        datePickerDialog.setMinDate(startCalendar);

        Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), 0, 0, 0);
        // Six days back plus today itself gives the seven-day default range.
        startDate.add(Calendar.DATE, -6);

        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE), 0, 0, 0);

        // Controls first, then the pager for the same range, the same order DateSetListener uses.
        updateDateRange(startDate, endDate);

        setupPager(startDate, endDate);
    }

    /**
     * Only switches which control shows the range; in SINGLE_DAY the dates go unused here, as the
     * tab titles show each day.
     */
    final void updateDateRange(Calendar startDate, Calendar endDate) {
        if (displayMode == DisplayMode.SINGLE_DAY) {
            mTabDate.setVisibility(View.VISIBLE);
            mTextDateRange.setVisibility(View.GONE);
        } else if (displayMode == DisplayMode.TOTAL_SUM) {
            mTabDate.setVisibility(View.GONE);
            mTextDateRange.setVisibility(View.VISIBLE);
            mTextDateRange.setText(formatDateRange(startDate, endDate));
        }
    }

    /**
     * PagerReadyCallback, run through withActivity, installs a new adapter on each call, so a new
     * range rebuilds every page.
     */
    final void setupPager(Calendar startDate, Calendar endDate) {
        withActivity(new PagerReadyCallback(this, startDate, endDate));
    }

    private static String formatDateRange(Calendar startCal, Calendar endCal) {
        return String.format(Locale.getDefault(), "%s - %s",
                DateFormatUtil.RelativeTimeFormatter.formatDate(startCal.getTimeInMillis(), "yyyy/MM/dd"),
                DateFormatUtil.RelativeTimeFormatter.formatDate(endCal.getTimeInMillis(), "yyyy/MM/dd"));
    }

    @OnClick
    public void onDatePickerClicked() {
        // Without an activity the click does nothing. The picker is shown by the activity, as
        // this fragment may sit in another fragment.
        if (getActivity() != null) {
            datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.content_cp_revenue;
    }

    /**
     * FragmentStatePagerAdapter creates and drops page fragments as the user swipes, calling
     * getItem again whenever a page is needed.
     */
    final class DayPagerAdapter extends FragmentStatePagerAdapter {

        private Calendar startDate;
        private Calendar endDate;

        public DayPagerAdapter(FragmentManager fragmentManager, Calendar startDate, Calendar endDate) {
            super(fragmentManager);
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @Override
        public final Fragment getItem(int position) {
            Calendar calendarFrom = Calendar.getInstance();
            calendarFrom.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), 0, 0, 0);

            Calendar calendarTo = Calendar.getInstance();
            // In SINGLE_DAY, page n runs from midnight of start day + n to the next midnight, e.g.
            // page 2 of a range starting on the 10th covers the 12th. In TOTAL_SUM the one page
            // runs from start to the midnight after the end day, so the end day counts. With no
            // mode the end stays at the current time.
            if (displayMode == DisplayMode.SINGLE_DAY) {
                calendarFrom.add(Calendar.DATE, position);
                calendarTo.set(calendarFrom.get(Calendar.YEAR), calendarFrom.get(Calendar.MONTH),
                        calendarFrom.get(Calendar.DATE), 0, 0, 0);
                calendarTo.add(Calendar.DATE, 1);
            } else if (displayMode == DisplayMode.TOTAL_SUM) {
                calendarTo.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE), 0, 0, 0);
                calendarTo.add(Calendar.DATE, 1);
            }

            String fivthCp = String.format("%s, %s (%s), %s (%s)",
                    displayMode,
                    DateFormatUtil.RelativeTimeFormatter.formatDate(calendarFrom.getTimeInMillis(), "yyyy/MM/dd"),
                    calendarFrom.getTimeInMillis(),
                    DateFormatUtil.RelativeTimeFormatter.formatDate(calendarTo.getTimeInMillis(), "yyyy/MM/dd"),
                    calendarTo.getTimeInMillis());

            return CpRevenueTableFragment.newInstance(displayMode, calendarFrom.getTimeInMillis(), calendarTo.getTimeInMillis());
        }

        @Override
        public final int getCount() {
            if (displayMode == DisplayMode.SINGLE_DAY) {
                // The day gap plus one gives both ends a page: if between reports 6 days for the
                // default range, there are 7 pages.
                return (int) DateDiffUtils.between(startDate.getTimeInMillis(), endDate.getTimeInMillis()).getDays() + 1;
            }
            return 1;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            if (displayMode == DisplayMode.SINGLE_DAY) {
                // Uses the same start + position day as getItem, so each tab title matches its
                // page.
                Calendar cal = Calendar.getInstance();
                cal.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), 0, 0, 0);
                cal.add(Calendar.DATE, position);
                return DateFormatUtil.RelativeTimeFormatter.formatDate(cal.getTimeInMillis(), "MM/dd");
            }
            // TOTAL_SUM hides the tab strip, so its title stays empty.
            return "";
        }

    }

}
