/*
 * Shows the forum post list with a search bar, a location picker and a new-post button, and drives
 * an attached presenter through the Contract. The activity attaches the presenter before the view
 * exists, and onViewCreated subscribes it. The View methods (initViews, setPosts, appendPosts and
 * the progress calls) are the presenter's output. The shared shouldRefresh flag links the parts:
 * bus events and the first resume make onResume start a fresh search. The scroll listener raises
 * the flag at the end of the list and consumes it when scrolling stops, which fetches the next
 * page. Every search reads its keyword from mInputSearch.
 */
package com.ixberel.swag.feature.forum.homepage

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.orhanobut.logger.Logger
import com.jakewharton.rxbinding2.view.RxView
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseAdapter
import com.ixberel.swag.base.BaseFragment2
import com.ixberel.swag.data.api.model.forum.ForumModelPlaceholder
import com.ixberel.swag.data.api.model.forum.Post
import com.ixberel.swag.feature.forum.create.ForumCreatePostActivity
import com.ixberel.swag.feature.forum.detail.ForumPostDetailActivity
import com.ixberel.swag.feature.forum.detail.ForumPostDetailHelper
import com.ixberel.swag.feature.forum.detail.adapter.ForumPostDetailPlaceholder
import com.ixberel.swag.feature.forum.locations.LocationsChangedEvent
import com.ixberel.swag.feature.forum.locations.LocationsSelectActivity
import com.ixberel.swag.utils.IntentNavigator
import com.ixberel.swag.utils.RecyclerDividerProvider
import com.ixberel.swag.utils.StringResources
import com.ixberel.swag.utils.ViewAnimations
import com.ixberel.swag.widget.DebounceEditText
import com.ixberel.swag.widget.dialog.PromotionDialog
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class ForumHomePageFragment : BaseFragment2(), ForumHomePageContract.View {

    /**
     * Stays null until attachPresenter runs; each use in this class checks it first and skips or
     * returns while it is null.
     */
    private var presenter: ForumHomePageContract.Presenter? = null

    @BindView(R.id.input_search)
    lateinit var mInputSearch: DebounceEditText

    @BindView(R.id.view_search)
    lateinit var mViewSearch: ConstraintLayout

    @BindView(R.id.button_cancel_search)
    lateinit var mButtonCancelSearch: Button

    @BindView(R.id.text_locations)
    lateinit var mTextLocations: TextView

    @BindView(R.id.list_post)
    lateinit var mPostList: SuperRecyclerView

    lateinit var mAdapter: ForumPostAdapter

    @OnClick
    fun onButtonCancelSearchClicked() {
        // The text is cleared before collapsing, because the next search reads mInputSearch and
        // would otherwise keep the old keyword.
        mInputSearch.setText("")
        ViewAnimations.collapseView(mViewSearch)
    }

    @OnClick
    fun onButtonPostClicked() {
        ForumCreatePostActivity.start(context)
    }

    /**
     * Each of these bus events only marks the list as stale, and the reload itself happens in the
     * next onResume.
     */
    @Subscribe
    fun onSignalReceived(signal: LocationsChangedEvent) {
        shouldRefresh = true
    }

    @Subscribe
    fun onSignalReceived(signal: ForumModelPlaceholder) {
        shouldRefresh = true
    }

    @Subscribe
    fun onSignalReceived(signal: ForumPostDetailHelper) {
        shouldRefresh = true
    }

    @Subscribe
    fun onSignalReceived(signal: ForumPostDetailPlaceholder) {
        shouldRefresh = true
    }

    // Set by events to reload on resume, and by scrolling to the end of the list to load the next page
    private var shouldRefresh = true

    fun attachPresenter(presenter: ForumHomePageContract.Presenter) {
        this.presenter = presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_forum
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.subscribe()
    }

    override fun showPromotion(url: String) {
        context?.run {
            val promotionDialog = PromotionDialog(this, false)
            promotionDialog.setPromotionUrl(url)
            promotionDialog.show()
        }
    }

    override fun showLocations(locations: String) {
        mTextLocations.text = locations
    }

    override fun onResume() {
        super.onResume()

        // Returns before the flag is cleared when no presenter is attached, so a pending reload
        // survives until a later resume.
        if (presenter?:return == null) return

        // The flag starts true, so the first resume loads. It calls the presenter's onLoadMore and
        // then a reset search with the current input.
        if(shouldRefresh) {
            presenter!!.onLoadMore()
            performSearch(true)
        }
        // Cleared on every resume that has a presenter, even when no reload ran, so a leftover
        // end-of-list flag from scrolling is dropped here.
        shouldRefresh = false
    }

    /**
     * With reset, the presenter's onSearchStarted runs first. Without it, as from the scroll
     * listener, the same keyword is simply sent again.
     */
    private fun performSearch(reset : Boolean) {
        if (presenter?:return == null) return

        if (reset) {
            presenter!!.onSearchStarted()
        }
        presenter!!.onSearchTextChanged(mInputSearch.text.toString())
    }

    override fun onRefresh() {
        mPostList.showProgress()
    }

    override fun onLoadMore() {
        mPostList.showMoreProgress()
    }

    override fun onSearchStarted() {
        // The adapter is emptied and the refresh spinner shown before results arrive through
        // setPosts or appendPosts.
        mAdapter.clearItems()
        mPostList.setRefreshing(true)
    }

    override fun hideRefreshing() {
        // Both the full-list and the bottom load-more spinners are hidden, since either one may be
        // showing.
        mPostList.hideProgress()
        mPostList.hideMoreProgress()
    }

    override fun setPosts(postList: List<Post>) {
        mAdapter.replaceItems(postList)
    }

    override fun appendPosts(postList: List<Post>) {
        mAdapter.appendItems(postList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter's subscriptions end with the view they deliver into.
        presenter?.clearDisposables()
    }

    override fun initViews() {
        mInputSearch.setHint(StringResources.getLokaliseString("search_title"))
        mButtonCancelSearch.setText(StringResources.getLokaliseString("general_cancel"))
        // Clicks on the location label are debounced by 300 ms, so taps closer together than that
        // open the picker once. Errors on the stream go to showError.
        RxView.clicks(mTextLocations)
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribe(LocationsClickListener(this), ErrorListener(this))

        val layoutManager = LinearLayoutManager(context)
        context?.run {
            mAdapter = ForumPostAdapter(this)
            // PostClickListener takes the context to start the detail screen and the fragment to
            // read the tapped post from mAdapter.
            mAdapter.setOnItemClickListener(PostClickListener(this, this@ForumHomePageFragment))
        }
        mPostList.adapter = mAdapter
        mPostList.setLayoutManager(layoutManager)
        mPostList.addItemDecoration(RecyclerDividerProvider.createDivider())
        mPostList.setOnScrollListener(LoadMoreScrollListener(this, layoutManager))

        // A refresh is requested only after the adapter, layout manager, divider and scroll
        // listener are in place.
        presenter?.onRefresh()
    }

    override fun setPresenter(presenter: ForumHomePageContract.Presenter?) {
        // Forwards to attachPresenter and requires a non-null presenter.
        attachPresenter(presenter!!)
    }

    /**
     * Installed by the activity's search button. Only committed text starts a search, and
     * debounced keystrokes do nothing.
     */
    class SearchTextListener(private val fragment: ForumHomePageFragment) : DebounceEditText.TextCallbacks {

        override fun onTextDebounced(input: String) {
        }

        override fun onTextCommitted(input: String) {
            fragment.apply {
                presenter?.onSearchStarted()
                performSearch(true)
                Logger.d("forum search")
            }
        }

    }

    /**
     * Opens the location picker. If a LocationsChangedEvent arrives afterwards, the list reloads
     * on the next resume.
     */
    private class LocationsClickListener(private val fragment: ForumHomePageFragment) : Consumer<Any> {

        override fun accept(t: Any) {
            fragment.apply {
                context?.let {
                    IntentNavigator.startActivityClass(it, LocationsSelectActivity::class.java)
                }
            }
        }
    }

    private class ErrorListener(private val fragment: ForumHomePageFragment) : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            fragment.apply {
                showError(t)
            }
        }
    }

    private class PostClickListener(private val context: Context, private val fragment: ForumHomePageFragment) : BaseAdapter.OnItemClickListener {

        override fun onItemClick(position: Int) {
            // The position indexes mAdapter directly, and the post's id is passed into the detail
            // intent.
            context.startActivity(ForumPostDetailActivity.createIntent(context, fragment.mAdapter.getItem(position).postId))
        }
    }

    /**
     * Raises shouldRefresh while the list scrolls and acts on it once scrolling stops.
     */
    class LoadMoreScrollListener(private val fragment: ForumHomePageFragment, private val manager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            fragment.apply {
                val pastVisiblesItems = manager.findFirstVisibleItemPosition()
                val visibleItemCount = manager.childCount
                val totalItemCount = manager.itemCount
                // Example: with the first visible position at 15, 5 rows visible and 20 items, 15
                // + 5 = 20 and a downward dy > 0 sets the flag. Any upward scroll, or one that has
                // not reached the end, clears it again.
                shouldRefresh = pastVisiblesItems + visibleItemCount == totalItemCount && dy > 0
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Only the idle state acts, so a fling that reaches the end loads the next page once,
            // after it settles.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return

            fragment.apply {
                if (shouldRefresh) {
                    performSearch(false)
                    // Cleared after the search, so later idle states without new scrolling do not
                    // fetch again.
                    shouldRefresh = false
                }
            }
        }
    }
}
