/*
 * Pairs the revenue table view with its presenter: the presenter loads revenue for an
 * EarningRequest and hands the view a list of items plus one total to display.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue.table

import com.ixberel.swag.base.Disposer
import com.ixberel.swag.base.MvpView
import com.ixberel.swag.data.api.model.stats.CpRevenueItem
import com.ixberel.swag.data.api.model.stats.CpRevenueTotal
import com.ixberel.swag.data.api.model.stats.EarningRequest

interface CpRevenueTableContract {
    interface View2 : MvpView<Presenter> {
        fun showRevenue(itemList: List<CpRevenueItem>, total: CpRevenueTotal)
    }

    interface Presenter : Disposer {
        fun loadRevenue(earningRequest: EarningRequest)
    }
}
