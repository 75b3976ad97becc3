/*
 * Shows the outbox as a scrolling list and passes user actions to its presenter. onViewCreated
 * sets up the adapter, a scroll listener that asks for the next page once the list settles at its
 * end, and the empty view's broadcast button, then starts the first load. Presenter callbacks
 * toggle spinners and append pages to the adapter, while NewMessage events from EventBus update or
 * prepend single rows in that same adapter.
 */
package com.ixberel.swag.feature.outbox.posts

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import butterknife.BindView
import com.orhanobut.logger.Logger
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseFragment2
import com.ixberel.swag.data.api.model.BaseMessage
import com.ixberel.swag.data.api.model.NewMessage
import com.ixberel.swag.utils.IntentNavigator
import com.ixberel.swag.utils.RecyclerDividerProvider
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OutboxFragment : BaseFragment2(), OutboxContract.View {

    @BindView(R.id.list)
    lateinit var mList: SuperRecyclerView

    /**
     * Null until setPresenter runs; every call through it is null-safe, so nothing loads while it
     * is unset.
     */
    private var presenter: OutboxContract.Presenter? = null

    private lateinit var mAdapter: OutboxAdapter

    override fun setPresenter(presenter: OutboxContract.Presenter) {
        this.presenter = presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_outbox
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context)
        mList.setLayoutManager(layoutManager)

        mList.addItemDecoration(RecyclerDividerProvider.RecyclerDividerHelper.createDivider())

        context?.let {
            mAdapter = OutboxAdapter(it)
            mList.adapter = mAdapter
        }

        mList.setOnScrollListener(ScrollPaginationListener(layoutManager, this))
        mList.emptyView.findViewById<View>(R.id.button_broadcast)?.setOnClickListener(BroadcastClickListener(this))

        // Runs last so the adapter and listeners exist before the presenter pushes results into
        // the view.
        presenter?.loadMessages()
    }

    override fun openBroadcast() {
        context?.let {
            IntentNavigator.openCameraFrom(it, "base")
        }
    }

    /**
     * The click goes through the presenter, which calls back openBroadcast, instead of opening the
     * camera here.
     */
    class BroadcastClickListener(private val fragment: OutboxFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.presenter?.onBroadcastClick()
        }
    }

    /**
     * The empty view is hidden while refreshing and shown again when refreshing stops.
     */
    override fun showRefreshing(show: Boolean) {
        if (show) {
            mList.setRefreshing(true)
            mList.hideEmptyView()
        }
        if (!show) {
            mList.setRefreshing(false)
            mList.showEmptyView()
        }
    }

    override fun showLoadingMore(show: Boolean) {
        if (show) {
            mList.showMoreProgress()
        }
        if (!show) {
            mList.hideMoreProgress()
        }
    }

    /**
     * Appends rather than replaces, so each page from loadMessages or loadMoreMessages adds to
     * what is listed.
     */
    override fun showMessages(messageList: List<BaseMessage>) {
        mAdapter.appendItems(messageList)
    }

    class ScrollPaginationListener(private val manager: LinearLayoutManager, private val fragment: OutboxFragment) : RecyclerView.OnScrollListener() {

        /**
         * Rewritten on every scroll event and read once scrolling stops, so a later upward scroll
         * clears it first.
         */
        private var atBottom: Boolean = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // True when the last item is on screen during a downward scroll: first visible 15, 5
            // visible children and 20 items give 15 + 5 == 20, and dy > 0.
            atBottom = manager.findFirstVisibleItemPosition() + manager.childCount == manager.itemCount && dy > 0

        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Paging waits for the scroll to settle, so one fling past the end asks for one page,
            // not one per scroll event.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (atBottom) {
                    fragment.presenter?.loadMoreMessages()
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOutboxMessageStatusChanged(newMessage: NewMessage) {
        Logger.d("@New message " + newMessage.messageId + newMessage.status.toString())

        // Every row with a matching messageId is replaced and redrawn in place; only when none
        // matches is the message added.
        var addNewMessage = true

        for (i in 0 until mAdapter.items.size) {
            val baseMessage = mAdapter.getItem(i)
            if (baseMessage.messageId == newMessage.messageId) {
                Logger.d("@New find message" + newMessage.messageId + newMessage.status.toString())
                mAdapter.items[i] = newMessage
                mAdapter.notifyItemChanged(i)
                addNewMessage = false
            }
        }

        if (addNewMessage) {
            Logger.d("@New add message" + newMessage.messageId + newMessage.status.toString())
            // Unmatched messages go on top and the list jumps there.
            mAdapter.insertItem(0, newMessage)
            mList.recyclerView.scrollToPosition(0)
        }

    }

    companion object {
        fun newInstance() = OutboxFragment()

        fun assignPresenter(fragment: OutboxFragment, presenter: OutboxContract.Presenter) = fragment.setPresenter(presenter)
    }
}
