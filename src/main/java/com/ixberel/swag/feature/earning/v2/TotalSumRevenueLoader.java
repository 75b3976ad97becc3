/*
 * Loads a total-sum CpRevenueFragment into R.id.layout_cp_revenue of the given activity;
 * EarningFragmentV2 passes the shared INSTANCE to withActivity when tab 1 is selected.
 */
package com.ixberel.swag.feature.earning.v2;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.stats.DisplayMode;
import com.ixberel.swag.feature.earning.v2kt.revenue.CpRevenueFragment;

final class TotalSumRevenueLoader implements ActivityConsumer {

    static final ActivityConsumer INSTANCE = new TotalSumRevenueLoader();

    private TotalSumRevenueLoader() {
    }

    @Override
    public final void accept(BaseActivity baseActivity) {
        // Same steps as SingleDayRevenueLoader; only the DisplayMode differs.
        baseActivity.c()
                .a()
                .b(R.id.layout_cp_revenue, CpRevenueFragment.FACTORY.newInstance(DisplayMode.TOTAL_SUM))
                .b();
    }

}
