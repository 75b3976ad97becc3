/*
 * Shows the journal as a paginated list filtered by a category spinner. Categories come from
 * remote config, with "all" put first. Each selection installs a fresh JournalAdapter and loads
 * the presenter's stream for that category, and pull-to-refresh reloads the current category. The
 * presenter's disposables are cleared when the activity is destroyed.
 */
package com.ixberel.swag.feature.journal.v2

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ixberel.swag.R
import com.ixberel.swag.RepositoryProvider
import com.ixberel.swag.base.BaseActivity
import com.ixberel.swag.firebase.RemoteConfig
import com.ixberel.swag.utils.StringResources
import com.ixberel.swag.widget.superrecyclerview.pagination.PaginationRecyclerView

class JournalActivity : BaseActivity(), JournalContract.View, AdapterView.OnItemSelectedListener {

    @BindView(R.id.spinner_menu)
    lateinit var mSpinnerMenu: Spinner

    @BindView(R.id.list)
    lateinit var mList: PaginationRecyclerView<JournalResponse>

    @BindView(R.id.text_title)
    lateinit var mTextTitle: TextView

    /**
     * Assigned in onCreate and possibly replaced through setPresenter. It is read by fetch calls
     * and in onDestroy.
     */
    private lateinit var mPresenter: JournalContract.Presenter

    override fun getLayoutId(): Int {
        return R.layout.activity_journal
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mTextTitle.setText(R.string.setting_journal)

        mPresenter = JournalPresenter(RepositoryProvider.createRepository(), this)

        val categories = ArrayList<String>()
        categories.addAll(RemoteConfig.getJournalCategories())
        // "all" is put at index 0, which makes it the spinner's first and default entry.
        categories.add(0, "all")
        mSpinnerMenu.adapter = CategoryAdapter(mSpinnerMenu.context, categories)
        mSpinnerMenu.onItemSelectedListener = this

        // A refresh reloads the selected category, or an empty string when nothing is selected.
        // The true flag is passed the same way as in onItemSelected.
        mList.setRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            mSpinnerMenu.selectedItem?.let {
                // The !! throws a NullPointerException if fetch returns null.
                mList.load(mPresenter.fetch(it)!!, true)
            } ?: mList.load(mPresenter.fetch("")!!, true)
        })
    }

    @OnClick(R.id.button_back)
    fun goBack() {
        finish()
    }

    /**
     * A new JournalAdapter is installed on every selection, including the first one the spinner
     * reports after layout, so rows from the last category are not kept.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        parent?.let { adapterView ->
            val category = adapterView.getItemAtPosition(position)
            mList.setPagingAdapter(JournalAdapter(mList.context), JournalResponse::class.java)
            mList.load(mPresenter.fetch(category)!!, true)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * A null presenter is ignored. Any other type fails the cast.
     */
    override fun setPresenter(presenter: Any?) {
        presenter?.let {
            this.mPresenter = presenter as JournalContract.Presenter
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        mPresenter.clearDisposables()
    }

    internal class CategoryAdapter(private val mContext: Context, mObjects: List<String>) :
        ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, mObjects) {

        /**
         * convertView is ignored, so a new row view is inflated on every call, both closed and in
         * the dropdown.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = createItemView(position, parent)

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View = createItemView(position, parent)

        private fun createItemView(position: Int, parent: ViewGroup): View {
            val view = LayoutInflater.from(context).inflate(
                android.R.layout.simple_spinner_dropdown_item,
                parent,
                false
            )

            if(view != null) {
                val textView = view.findViewById<View>(android.R.id.text1) as TextView
                textView.gravity = Gravity.CENTER
                // The label is looked up by key. For example, "all" becomes
                // "journal_category_all".
                textView.text = StringResources.getLokaliseString("journal_category_" + getItem(position))
            }

            return view
        }
    }

    companion object
}
