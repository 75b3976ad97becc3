/*
 * Holds the text views of one journal data row, bound by ButterKnife. Rows are inflated from a
 * layout id passed in as viewType, and the setTextOrHide helper hides blank fields.
 */
package com.ixberel.swag.feature.journal.v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseViewHolder

class ItemViewHolder(internal val mView: View) : BaseViewHolder<JournalItem>(mView) {

    @BindView(R.id.text_title)
    lateinit var mTextTitle: TextView

    @BindView(R.id.text_description)
    lateinit var mTextDescription: TextView

    @BindView(R.id.text_time)
    lateinit var mTextTime: TextView

    @BindView(R.id.text_id)
    lateinit var mTextId: TextView

    @BindView(R.id.text_miscellaneous)
    lateinit var mTextMiscellaneous: TextView

    @BindView(R.id.text_status)
    lateinit var mTextStatus: TextView

    @BindView(R.id.text_amount)
    lateinit var mTextAmount: TextView


    fun setTextOrHide(view: TextView, value: String) = view.setTextOrHide(value)

    companion object {
        // viewType is used as the layout resource id to inflate, and the view is not attached to
        // the parent.
        fun create(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))


        // Blank values hide the view but keep its space in the layout
        internal fun TextView.setTextOrHide(value: String) {
            // Blank covers both empty and whitespace-only strings. In that case the old text is
            // kept but not shown.
            if (value.isBlank()) {
                visibility = View.INVISIBLE
            } else {
                // Visibility is set back to VISIBLE because a recycled view may have been hidden
                // by an earlier blank value.
                visibility = View.VISIBLE
                text = value
            }
        }
    }
}
