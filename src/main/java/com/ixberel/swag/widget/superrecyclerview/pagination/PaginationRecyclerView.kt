/*
 * Shows a paged list as a SuperRecyclerView that is also the pagination view. It creates its own
 * presenter, passes load calls to it, asks it for the next page when the load-more listener fires,
 * and appends each delivered page to a paging adapter. setPagingAdapter must be called before
 * results arrive, since showItems throws without an adapter and loadMore reads typeClass. Only the
 * one- and two-argument constructors create the presenter, and the other methods rely on it.
 */
package com.ixberel.swag.widget.superrecyclerview.pagination

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.widget.Toast
import com.ixberel.swag.RepositoryProvider
import com.ixberel.swag.base.BaseAdapter
import com.ixberel.swag.data.Repository
import com.ixberel.swag.utils.RecyclerDividerProvider
import com.ixberel.swag.utils.ScreenUtil
import com.ixberel.swag.widget.superrecyclerview.OnLoadMoreListener
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView
import io.reactivex.Observable
import retrofit2.Response

/**
 *  @param <D> Type of item that the adapter of embedded RecyclerView will hold.
 *  It saves the next url and requests it as wanted.
 *  */
class PaginationRecyclerView<D> : SuperRecyclerView, PaginationContract.PaginationView<D> {

    private lateinit var presenter: PaginationContract.PaginationPresenter<D>

    private lateinit var typeClass: Class<D>

    private var adapter: BaseAdapter<D>? = null

    constructor(context: Context) : this(context, null, 0) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0) {
        initView(context)
    }

    // Does not set the list up; the other constructors do
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    private fun initView(context: Context) {

        var layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        setLayoutManager(layoutManager)

        ScreenUtil.dpToPx(1)
        addItemDecoration(RecyclerDividerProvider.RecyclerDividerHelper.
                createDivider())

        this.onLoadMoreListener = object : OnLoadMoreListener {

            override fun onLoadMore() {
                presenter.loadMore(typeClass)
            }
        }

        var repository: Repository = RepositoryProvider.createRepository()

        // The presenter's constructor also calls setPresenter on this view, which stores the same
        // instance again.
        presenter = PaginationPresenterImpl(repository, this)
    }

    /**
     * The adapter is only stored here; showItems attaches it to the list when the first page
     * arrives.
     */
    fun setPagingAdapter(adapter: BaseAdapter<D>, typeClass: Class<D>) {
        this.adapter = adapter
        this.typeClass = typeClass
    }


    override fun setPresenter(presenter: PaginationContract.PaginationPresenter<D>) {
        this.presenter = presenter
    }

    override fun showError(err: Throwable) {
        err.printStackTrace()
        showToast(err.message)
    }

    override fun showToast(message: String?) {
        message?.let { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    override fun setProgress(loading: Boolean) {
        if (loading) {
            showProgress()
        } else if (!loading) {
            hideProgress()
        }

        setRefreshing(loading)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes running requests, so no result reaches a view that has left the window.
        presenter.clearDisposables()
    }

    override fun setMoreProgress(loading: Boolean) {
        // Posted to the view's message queue, so the load-more progress changes only after the
        // current work on the UI thread finishes.
        post {
            if (loading) {
                showMoreProgress()
            } else if (!loading) {
                hideMoreProgress()
            }
        }
    }

    override fun showItems(items: List<D>) {
        val pagingAdapter = this.adapter ?: throw RuntimeException("Please call setAdapter() to initialize adapter")

        // A new paging adapter (a new category, say) replaces the one shown.
        if (getAdapter() !== pagingAdapter) setAdapter(pagingAdapter)

        pagingAdapter.appendItems(items)

        showRecycler()
    }

    /**
     * Does nothing when no paging adapter has been set.
     */
    override fun clearAdapter() {
        adapter?.clearItems()
    }

    /**
     * By default results are appended; with refresh set to true, the adapter is cleared once the
     * request succeeds.
     */
    fun load(request: Observable<Response<List<D>>>, refresh: Boolean = false) {
        presenter.load(request, refresh)
    }
}
