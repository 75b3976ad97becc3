/*
 * A screen that lists transactions page by page. It inflates its layout through the base activity,
 * creates a JournalPresenter for this view, attaches a TransactionAdapter to the paging list, and
 * asks for the first page. The presenter's disposables are cleared when the screen is destroyed.
 */
package com.ixberel.swag.feature.journal.v1

import android.os.Bundle
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ixberel.swag.R
import com.ixberel.swag.Injection
import com.ixberel.swag.base.BaseActivity
import com.ixberel.swag.data.api.model.Transaction
import com.ixberel.swag.widget.superrecyclerview.pagination.PaginationRecyclerView

class TransactionHistoryActivity : BaseActivity(), TransactionHistoryContract.View {

    @BindView(R.id.text_title)
    lateinit var mTextTitle: TextView

    @BindView(R.id.list)
    lateinit var mList: PaginationRecyclerView<Transaction>

    private lateinit var mPresenter: TransactionHistoryContract.Presenter

    override fun getLayoutId(): Int = R.layout.activity_transaction_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mTextTitle.setText(R.string.setting_journal)

        mPresenter = JournalPresenter(Injection.provideRepository(), this)
        mList.setPagingAdapter(TransactionAdapter(mList.context), Transaction::class.java)

        // The result of fetch(null) is handed to the list's paging helper as the first request.
        PaginationRecyclerView.requestPage(mList, mPresenter.fetch(null))
    }

    override fun setPresenter(t: Any?) {
        if (t != null) {
            // A null argument leaves the current presenter in place; a value of any other type
            // makes the cast throw.
            this.mPresenter = t as TransactionHistoryContract.Presenter
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing here stops the presenter's pending requests from outliving the screen.
        mPresenter.clearDisposables()
    }

    @OnClick
    fun goBack() = finish()
}
