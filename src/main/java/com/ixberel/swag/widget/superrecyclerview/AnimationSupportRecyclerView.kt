/*
 * Gives each child grid layout-animation parameters when the list uses a GridLayoutManager, so
 * grid layout animations can run on a RecyclerView; other layout managers get the RecyclerView
 * default.
 */
package com.ixberel.swag.widget.superrecyclerview

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController

class AnimationSupportRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun attachLayoutAnimationParameters(child: View, params: ViewGroup.LayoutParams, index: Int, count: Int) {
        val adapter = adapter
        val layoutManager = layoutManager

        // With no adapter or no layout manager set, no animation parameters are attached at all.
        if (adapter != null && layoutManager != null) {
            if (layoutManager is GridLayoutManager) {
                // Reuses grid parameters already stored on the child's layout params, or creates
                // new ones and stores them there.
                var animationParams: GridLayoutAnimationController.AnimationParameters = params.layoutAnimationParameters as GridLayoutAnimationController.AnimationParameters? ?: GridLayoutAnimationController.AnimationParameters().apply {
                    params.layoutAnimationParameters = this
                }

                animationParams.count = count
                animationParams.index = index

                val columns = layoutManager.spanCount
                animationParams.columnsCount = columns
                // Rounds up: 7 children in 3 columns give (7 + 2) / 3 = 3 rows.
                animationParams.rowsCount = (count + columns - 1) / columns

                // Positions are counted from the last child, so the last row is full and any short
                // row comes first: with 7 children in 3 columns, index 6 lands at column 2, row 2,
                // and index 0 at column 2, row 0.
                val invertedIndex = count - 1 - index
                animationParams.column = columns - 1 - invertedIndex % columns
                animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns
            } else {
                super.attachLayoutAnimationParameters(child, params, index, count)
            }
        }
    }
}
