/*
 * Shows the users linked to one message, whose id arrives as the "id" intent extra, as a paged
 * vertical list. onCreate sets up the list, builds the presenter and asks it for the first page.
 * The presenter then calls back into showUsers and setLoading. ScrollListener asks the presenter
 * for the next page whenever scrolling stops with the last item visible, and each page is appended
 * to the same adapter.
 */
package com.ixberel.swag.feature.outbox.unlocker

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.orhanobut.logger.Logger
import com.ixberel.swag.GlobalContext
import com.ixberel.swag.R
import com.ixberel.swag.RepositoryProvider
import com.ixberel.swag.base.BaseActivity
import com.ixberel.swag.data.api.model.User
import com.ixberel.swag.utils.ScreenUtil
import com.ixberel.swag.utils.StringResources
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView

class UnlockerActivity : BaseActivity(), UnlockerContract.View {
    @BindView(R.id.text_title)
    lateinit var mTextTitle: TextView
    @BindView(R.id.list)
    lateinit var mList: SuperRecyclerView

    private var mPresenter: UnlockerContract.Presenter? = null
    private var mAdapter: UnlockerAdapter? = null

    /**
     * UnlockerPresenter's init also calls this, so the assignment in onCreate stores the same
     * instance a second time.
     */
    override fun setPresenter(presenter: UnlockerContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mTextTitle.text = StringResources.getString(R.string.message_unlock_users)

        val context = mList.context
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mList.setLayoutManager(layoutManager)

        // Draws a 1dp divider in the list_divider color between rows.
        val dividerItemDecoration = com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(GlobalContext.getInstance()).
                color(StringResources.getColor(R.color.list_divider)).
                size(ScreenUtil.DensityUtil.dpToPx(1)).build()
        mList.addItemDecoration(dividerItemDecoration)

        val listener = ScrollListener(layoutManager, this)

        mList.setOnScrollListener(listener)

        val repository = RepositoryProvider.createRepository()
        mPresenter = UnlockerPresenter(repository, this)

        // The extra may be missing; loadUsers takes a nullable id and passes it on to the
        // repository as is.
        mPresenter?.loadUsers(intent.getStringExtra("id"))

        mAdapter = UnlockerAdapter(this)
    }

    override fun showUsers(userList: List<User>) {
        // The adapter is attached only when the first page arrives. The identity check keeps later
        // pages from attaching it again, so those pages are appended to the rows already shown.
        if (mList.adapter !== mAdapter) mList.adapter = mAdapter
        Logger.d("First page size = " + userList.size)
        mAdapter?.appendItems(userList)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            mList.showProgress()
        } else if (!isLoading) {
            mList.hideProgress()
        }
    }

    @OnClick
    fun close() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the presenter's pending requests once the screen is gone, so their results are
        // not delivered to it.
        mPresenter?.clearDisposables()
    }

    override fun getLayoutId(): Int = R.layout.activity_unlocker

    /**
     * Tracks whether the end of the list is visible and asks for the next page when a scroll comes
     * to rest there.
     */
    class ScrollListener(private val manager: LinearLayoutManager, private val activity: UnlockerActivity) : RecyclerView.OnScrollListener() {
        private var mIsAtBottom = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mIsAtBottom) {
                // reset() returns without a request when there is no next-page link or a load is
                // already running, so repeated stops at the bottom start no extra requests.
                activity.mPresenter!!.reset()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The list is at the bottom when the first visible position plus the number of visible
            // rows equals the item count. For example, 15 + 5 == 20 with twenty items.
            mIsAtBottom = manager.findFirstVisibleItemPosition() + manager.childCount == manager.itemCount
        }
    }
}
