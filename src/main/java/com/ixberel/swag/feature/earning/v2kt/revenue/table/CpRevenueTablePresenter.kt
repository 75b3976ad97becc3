/*
 * Fetches revenue from the repository for the request's day range, start time and end time. The
 * work runs on the io scheduler and the result is delivered to the view on the main thread. The
 * subscription is registered with add and released through clearDisposables.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue.table

import com.ixberel.swag.data.Repository
import com.ixberel.swag.data.api.model.stats.CpRevenueObject
import com.ixberel.swag.data.api.model.stats.CpRevenueTotal
import com.ixberel.swag.data.api.model.stats.EarningRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CpRevenueTablePresenter(
        private val mRepository: Repository, private val mView: CpRevenueTableContract.View2) : CpRevenueTableContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    override fun loadRevenue(request: EarningRequest) {
        add(mRepository.getCpRevenue(request.dayRange, request.startTime, request.endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the first CpRevenueObject in the response is displayed. Its total() is
                    // wrapped in a CpRevenueTotal to serve as the final row.
                    val list = it as List<CpRevenueObject>
                    mView.showRevenue(list[0].items, CpRevenueTotal(list[0].total()))
                }, {
                    mView.showError(it as Throwable)
                }))
    }

    override fun clearDisposables() {
        clearSharedDisposables()
    }

    override fun subscribe() {}
}
