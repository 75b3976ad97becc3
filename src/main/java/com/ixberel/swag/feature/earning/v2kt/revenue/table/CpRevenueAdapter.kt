/*
 * Renders a list of StatsModel rows as revenue lines followed by a total line. getItemViewType
 * returns a layout resource id, and createItemViewHolder inflates that same id and uses it to
 * choose the holder class, so view type and layout are one value. bindItemViewHolder then switches
 * on the holder's class to fill in the image and the formatted numbers.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue.table

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseAdapter
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.Badge
import com.ixberel.swag.data.api.model.stats.CpRevenueItem
import com.ixberel.swag.data.api.model.stats.CpRevenueTotal
import com.ixberel.swag.data.api.model.stats.StatsModel
import java.text.NumberFormat

class CpRevenueAdapter(private val mContext: Context) : BaseAdapter<StatsModel>(mContext) {

    /**
     * Any item that is not a CpRevenueItem, such as the CpRevenueTotal the fragment appends last,
     * gets the total layout.
     */
    override fun getItemViewType(position: Int) : Int {
        return when (getItem(position)) {
            is CpRevenueItem -> R.layout.item_cp_revenue
            else -> R.layout.item_cp_revenue_total
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)
        // Only the revenue row layout maps to ItemViewHolder and every other type gets a
        // TotalViewHolder, which mirrors the split in getItemViewType.
        return when (viewType) {
            R.layout.item_cp_revenue -> ItemViewHolder(view)
            else -> TotalViewHolder(view)
        }
    }

    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ItemViewHolder -> {

                @Suppress("unchecked_cast")
                val item = getItem(position) as CpRevenueItem
                item?.let {
                    val context = viewHolder.mImageRevenueCategory.context
                    // The category image is whatever Badge.getStatsBadge returns for the item's
                    // type, loaded by Glide with the image view's own context.
                    val categoryImg = Glide.with(context).load(Badge.getStatsBadge(item.type))
                    categoryImg.into(viewHolder.mImageRevenueCategory)

                    // NumberFormat.getInstance uses the default locale, so a count of 12345 shows
                    // as "12,345" in an English locale.
                    viewHolder.mTextRevenueCount.text = NumberFormat.getInstance().format(item.count())
                    viewHolder.mTextRevenuePointsSubtotal.text = NumberFormat.getInstance().format(item.total())
                }
            }
            is TotalViewHolder -> {

                @Suppress("unchecked_cast")
                val total = getItem(position) as CpRevenueTotal
                total?.let {
                    viewHolder.mTextTotal.text = NumberFormat.getInstance().format(it.total)
                }
            }
        }
    }
}
