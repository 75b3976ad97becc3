/*
 * Builds the pager for a date range when given an activity: it installs a new DayPagerAdapter,
 * ties the tab strip to the pager and, in SINGLE_DAY, jumps to the last day.
 */
package com.ixberel.swag.feature.earning.v2.revenue;

import android.support.v4.app.FragmentManager;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.stats.DisplayMode;

import java.util.Calendar;

final class PagerReadyCallback implements ActivityConsumer {
    private final CpRevenueFragment fragment;
    private final Calendar startDate;
    private final Calendar endDate;

    @Override
    public final void accept(BaseActivity activity) {
        CpRevenueFragment fragment = this.fragment;
        Calendar startDate = this.startDate;
        Calendar endDate = this.endDate;
        // The pages live in this fragment's view, so its own child manager holds them.
        FragmentManager supportFragmentManager = fragment.getChildFragmentManager();
        fragment.mPagerPayer.setAdapter(fragment.new DayPagerAdapter(supportFragmentManager, startDate, endDate));
        // Must follow setAdapter, since the tab strip reads the page count and titles from the
        // pager's adapter.
        fragment.mTabDate.setViewPager(fragment.mPagerPayer);

        if (fragment.displayMode == DisplayMode.SINGLE_DAY) {
            // The last index is the range's end day, e.g. item 6 of the seven-page default range.
            fragment.mPagerPayer.setCurrentItem(fragment.mPagerPayer.getAdapter().getCount() - 1);
        }
    }

    PagerReadyCallback(CpRevenueFragment fragment, Calendar startDate, Calendar endDate) {
        this.fragment = fragment;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
