/*
 * Loads a single-day CpRevenueFragment into R.id.layout_cp_revenue of the given activity;
 * EarningFragmentV2 passes the shared INSTANCE to withActivity when tab 0 is selected.
 */
package com.ixberel.swag.feature.earning.v2;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.stats.DisplayMode;
import com.ixberel.swag.feature.earning.v2kt.revenue.CpRevenueFragment;

final class SingleDayRevenueLoader implements ActivityConsumer {

    /**
     * Holds no state, so one instance serves every call; the private constructor makes INSTANCE
     * the only one.
     */
    static final ActivityConsumer INSTANCE = new SingleDayRevenueLoader();

    private SingleDayRevenueLoader() {
    }

    @Override
    public final void accept(BaseActivity baseActivity) {
        baseActivity.c()
                .a()
                .b(R.id.layout_cp_revenue, CpRevenueFragment.FACTORY.newInstance(DisplayMode.SINGLE_DAY))
                .b();
    }

}
