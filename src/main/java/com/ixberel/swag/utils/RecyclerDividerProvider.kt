/*
 * Supplies RecyclerView helpers: a horizontal divider built from the app's list divider color and
 * separator size, and a check that reports whether a list's last item is on screen.
 */
package com.ixberel.swag.utils

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ixberel.swag.GlobalContext
import com.ixberel.swag.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * Provides recycler list divider
 */
class RecyclerDividerProvider {

    companion object RecyclerDividerHelper {
        @JvmStatic
        fun createDivider(): HorizontalDividerItemDecoration {
            return HorizontalDividerItemDecoration.Builder(GlobalContext.getInstance())
                .color(StringResources.getColor(R.color.list_divider))
                .sizeResId(R.dimen.list_separator)
                .build()
        }

        fun isLastItemVisible(layoutManager: RecyclerView.LayoutManager): Boolean {
            // Layout managers of any other type are treated as if the first visible position were
            // 0.
            val pastVisibleItems = when (layoutManager) {
                is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                else -> 0

            }

            // childCount is the number of attached child views, so the first visible position plus
            // that count reaching the total means the last item is shown. Example: first visible
            // 40, 10 children and 50 items gives true; an empty list always gives false.
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            // check if the last item is visible
            return if (visibleItemCount + pastVisibleItems >= totalItemCount && totalItemCount > 0) {
                true
            } else false
        }
    }
}
