/*
 * Holds the three views of one revenue row: the category image, the count text and the points
 * subtotal text. CpRevenueAdapter writes into these when it binds the row.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue.table

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.stats.CpRevenueItem

class ItemViewHolder(private val mView: View) : BaseViewHolder<CpRevenueItem>(mView) {

    @BindView(R.id.image_revenue_category)
    lateinit var mImageRevenueCategory: ImageView

    @BindView(R.id.text_revenue_count)
    lateinit var mTextRevenueCount: TextView

    @BindView(R.id.text_revenue_points_subtotal)
    lateinit var mTextRevenuePointsSubtotal: TextView

    /**
     * ButterKnife.bind assigns the lateinit fields from the inflated view, and reading any of them
     * before this runs throws.
     */
    init {
        ButterKnife.bind(this, mView)
    }
}
