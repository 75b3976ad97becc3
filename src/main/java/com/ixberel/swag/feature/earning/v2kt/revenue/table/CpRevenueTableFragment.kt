/*
 * Shows a vertical list of revenue rows ending in a total row, for a display mode and date range
 * taken from the fragment arguments. onCreate reads the arguments. onViewCreated sets up the list
 * and adapter, builds its own presenter and starts the load. The presenter later calls
 * showRevenue, which fills the adapter and only then attaches it to the list. The arguments must
 * be read before onViewCreated runs, because mDisplayMode is lateinit.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue.table

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import butterknife.BindView
import com.ixberel.swag.Injection
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseFragment2
import com.ixberel.swag.data.api.model.stats.CpRevenueItem
import com.ixberel.swag.data.api.model.stats.CpRevenueTotal
import com.ixberel.swag.data.api.model.stats.DayRange
import com.ixberel.swag.data.api.model.stats.DisplayMode
import com.ixberel.swag.data.api.model.stats.EarningRequest
import com.ixberel.swag.utils.ScreenUtil
import com.ixberel.swag.utils.StringResources
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView

class CpRevenueTableFragment : BaseFragment2(), CpRevenueTableContract.View2 {

    /**
     * CpRevenueTablePresenter's init block calls this, so constructing the presenter already
     * stores it here before the constructor returns.
     */
    override fun setPresenter(presenter: CpRevenueTableContract.Presenter) {
        this.mPresenter = presenter
    }

    private lateinit var mPresenter: CpRevenueTableContract.Presenter

    private lateinit var mAdapter: CpRevenueAdapter

    @BindView(R.id.cp_table_revenue_recycler)
    lateinit var mList: SuperRecyclerView

    override fun getLayoutId(): Int = R.layout.table_cp_revenue

    private lateinit var mDisplayMode: DisplayMode
    private var startDate: Long = 0
    private var endDate: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are required. If the bundle is null, mDisplayMode stays uninitialized and
        // both dates stay 0, and reading mDisplayMode in onViewCreated then throws.
        val bundle = arguments
        bundle?.let {
            mDisplayMode = it.getSerializable("displayMode") as DisplayMode
            startDate = it.getLong("startDate")
            endDate = it.getLong("endDate")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mList.setLayoutManager(linearLayoutManager)
        mList.addItemDecoration(com.yqritc.recyclerviewflexibledivider.a_2.a_3(context)
                .a(StringResources.getColor(R.color.dark))
                .b(ScreenUtil.DensityUtil.dpToPx(1))
                .a())
        mAdapter = CpRevenueAdapter(mList.context)

        // Setup presenter
        val repository = Injection.provideRepository()
        mPresenter = CpRevenueTablePresenter(repository, this)

        val earningRequest = EarningRequest.Builder()
        // SINGLE_DAY requests a DAY range and TOTAL_SUM requests a MONTH range. Any other mode
        // sets no range on the builder, but the start and end times are still applied.
        if (DisplayMode.SINGLE_DAY == mDisplayMode) {
            earningRequest.dayRange(DayRange.DAY)
        } else if (DisplayMode.TOTAL_SUM == mDisplayMode) {
            earningRequest.dayRange(DayRange.MONTH)
        }
        earningRequest.startTime(startDate).endTime(endDate)
        mPresenter.loadRevenue(earningRequest.build())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * View Callback
     */
    override fun showRevenue(itemList: List<CpRevenueItem>, total: CpRevenueTotal) {
        // Items are appended in order and the total is added last, so it renders as the final row.
        // The adapter is attached to the list only after it has been filled.
        for (item in itemList) {
            mAdapter.addItem(item)
        }
        mAdapter.addItem(total)
        mList.adapter = mAdapter
    }
}
