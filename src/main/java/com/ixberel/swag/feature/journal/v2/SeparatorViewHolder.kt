/*
 * Holds a journal row that shows only a date text, inflated from the layout id the caller passes
 * as viewType.
 */
package com.ixberel.swag.feature.journal.v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseViewHolder

class SeparatorViewHolder(private val mView: View) : BaseViewHolder<JournalItem>(mView) {

    @BindView(R.id.text_date)
    lateinit var mTextDate: TextView

    companion object {
        /**
         * The view is inflated without being attached, so the RecyclerView can attach it itself.
         */
        fun create(parent: ViewGroup, viewType: Int) =
            SeparatorViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    }
}
