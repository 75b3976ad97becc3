/*
 * The row holder for one transaction, with the content, date-time and point text views bound from
 * its item view.
 */
package com.ixberel.swag.feature.journal.v1

import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.Transaction
import java.text.SimpleDateFormat
import java.util.Locale

class TransactionViewHolder(private val mView: View) : BaseViewHolder<Transaction>(mView) {

    companion object {
        /**
         * A single formatter is shared by all holders; its pattern gives year/month/day and
         * 24-hour time.
         */
        private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    }

    @BindView(R.id.text_transaction_content)
    lateinit var mTextContent: TextView

    @BindView(R.id.text_transaction_datetime)
    lateinit var mTextDatetime: TextView

    @BindView(R.id.text_transaction_point)
    lateinit var mTextPoint: TextView

    init {
        // Binding to mView fills the three lateinit fields, so they must not be read before this
        // runs.
        ButterKnife.bind(this, mView)
    }
}
