/*
 * Receives the range picked in the date picker and applies it to the fragment's controls and
 * pager.
 */
package com.ixberel.swag.feature.earning.v2.revenue;

import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.util.Calendar;

final class DateSetListener implements SmoothDateRangePickerFragment.OnDateRangeSetListener {
    private final CpRevenueFragment fragment;

    @Override
    public final void onDateRangeSet(SmoothDateRangePickerFragment dialog, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        CpRevenueFragment fragment = this.fragment;
        Calendar startCalendar = Calendar.getInstance();
        // Both ends become local midnight; the end day is kept as picked, and getItem later adds a
        // day in TOTAL_SUM so it is included.
        startCalendar.set(startYear, startMonth, startDay, 0, 0, 0);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(endYear, endMonth, endDay, 0, 0, 0);

        // Same order as onViewCreated: visible controls first, then a new pager.
        fragment.updateDateRange(startCalendar, endCalendar);
        fragment.setupPager(startCalendar, endCalendar);
    }

    DateSetListener(CpRevenueFragment fragment) {
        this.fragment = fragment;
    }
}
