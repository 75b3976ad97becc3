/*
 * Shows the top-payer board as three pages in a ViewPager linked to a TabLayout.
 * TimeRangePagerAdapter maps each position to a title string and a DayRange and creates a
 * PayerListFragment for that range. setupWithViewPager builds the tabs from the adapter's page
 * titles.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.model.stats.DayRange;
import com.ixberel.swag.utils.StringResources;

import java.util.ArrayList;
import java.util.List;

public class PayerMainFragment extends BaseFragment2 {

    @BindView(R.id.tab_time_interval)
    TabLayout mTabTimeInterval;

    @BindView(R.id.pager_payer)
    ViewPager mPagerPayer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager is used because the pages belong to this fragment; setting
        // the adapter first lets setupWithViewPager create the tabs from its titles.
        mPagerPayer.setAdapter(new PayerMainFragment.TimeRangePagerAdapter(getChildFragmentManager()));
        mTabTimeInterval.setupWithViewPager(mPagerPayer);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_payer_main;
    }

    private static final class TimeRangePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Filled once when the class loads; a position in this list is both the page and the tab
         * index, e.g. position 1 is WEEK.
         */
        private static final List<Pair<Integer, DayRange>> tabs = new ArrayList<>();

        static {
            tabs.add(new Pair<>(R.string.fans_spent_leaderboard_today, DayRange.DAY));
            tabs.add(new Pair<>(R.string.fans_spent_leaderboard_sevendays, DayRange.WEEK));
            tabs.add(new Pair<>(R.string.fans_spent_leaderboard_thismonth, DayRange.MONTH));
        }

        public TimeRangePagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            // Builds a new PayerListFragment for the DayRange at that position, e.g. position 2
            // gives MONTH.
            return PayerListFragment.newInstance(tabs.get(position).second);
        }

        @Override
        public final int getCount() {
            // Three, the size of the static list.
            return tabs.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return StringResources.INSTANCE.getString(tabs.get(position).first);
        }

    }

}
