/*
 * Pairs a presenter that loads revenue for an EarningRequest with a view that receives the
 * per-category rows and their total. The presenter also inherits disposal from Disposer, so the
 * view can release pending loads.
 */
package com.ixberel.swag.feature.earning.v2.revenue.table;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.stats.CpRevenueItem;
import com.ixberel.swag.data.api.model.stats.CpRevenueTotal;
import com.ixberel.swag.data.api.model.stats.EarningRequest;

import java.util.List;

public interface CpRevenueContract {

    interface Presenter extends Disposer {
        void loadRevenue(EarningRequest request);
    }

    interface View extends MvpView<Presenter> {
        void showRevenue(List<CpRevenueItem> list, CpRevenueTotal total);
    }
}
