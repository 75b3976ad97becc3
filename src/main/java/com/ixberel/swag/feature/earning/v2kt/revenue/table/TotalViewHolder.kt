/*
 * Holds the single text view of the total row. ButterKnife binds it in init so that
 * CpRevenueAdapter can write the formatted total into it.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue.table

import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.stats.CpRevenueTotal

class TotalViewHolder(private val mView: View) : BaseViewHolder<CpRevenueTotal>(mView) {
    @BindView(R.id.text_revenue_points_total)
    lateinit var mTextTotal: TextView

    init {
        ButterKnife.bind(this, mView)
    }
}
