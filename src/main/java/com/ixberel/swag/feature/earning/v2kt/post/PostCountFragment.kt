/*
 * Fragment that binds a paging recycler view and, once its view exists, gives it a
 * PostCountAdapter, the PostCount item class and the message post-count API request to load.
 */
package com.ixberel.swag.feature.earning.v2kt.post

import android.os.Bundle
import android.view.View
import butterknife.BindView
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseFragment2
import com.ixberel.swag.data.api.ApiHelper
import com.ixberel.swag.data.api.model.stats.PostCount
import com.ixberel.swag.feature.earning.v2.post.PostCountAdapter
import com.ixberel.swag.widget.superrecyclerview.pagination.PaginationRecyclerView

/**
 * Daily post counts (free, paid and chat messages per day), one page after another.
 */
class PostCountFragment : BaseFragment2() {

    @BindView(R.id.list)
    lateinit var mList: PaginationRecyclerView<PostCount>

    override fun getLayoutId(): Int = R.layout.fragment_post_count

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and item class are set before load is called, so results have somewhere to
        // go when they arrive.
        mList.setPagingAdapter(PostCountAdapter(), PostCount::class.java)
        mList.load(ApiHelper.getApi(view.context).getMessagePostCount())
    }

    companion object {
        /**
         * Takes no arguments, and the fragment reads nothing from a Bundle.
         */
        fun newInstance() = PostCountFragment()
    }
}
