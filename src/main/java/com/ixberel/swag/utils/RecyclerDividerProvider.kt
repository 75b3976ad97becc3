package com.ixberel.swag.utils

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ixberel.swag.GlobalContext
import com.ixberel.swag.R

/**
 * Provides recycler list divider
 */
class RecyclerDividerProvider {

    companion object RecyclerDividerHelper {
        @JvmStatic
        fun createDivider(): com.yqritc.recyclerviewflexibledivider.a_2 {
            return com.yqritc.recyclerviewflexibledivider.a_2.a_3(GlobalContext.getInstance())
                .a(StringResources.getColor(R.color.list_divider))
                .c(R.dimen.list_separator)
                .a()
        }

        fun isLastItemVisible(layoutManager: RecyclerView.LayoutManager): Boolean {
            val pastVisibleItems = when (layoutManager) {
                is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                else -> 0

            }

            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            // check if the last item is visible
            return if (visibleItemCount + pastVisibleItems >= totalItemCount && totalItemCount > 0) {
                true
            } else false
        }
    }
}
