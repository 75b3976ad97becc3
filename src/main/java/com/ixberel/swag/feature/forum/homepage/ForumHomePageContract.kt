/*
 * Declares the two sides of the forum home screen. The View shows posts, progress, locations and
 * promotions, and the Presenter handles search, refresh and paging requests and can be disposed.
 */
package com.ixberel.swag.feature.forum.homepage

import com.ixberel.swag.base.Disposer
import com.ixberel.swag.base.MvpView
import com.ixberel.swag.data.api.model.forum.Post

interface ForumHomePageContract {

    interface View : MvpView<Presenter> {

        /**
         * setPosts replaces the whole list, while appendPosts adds a page to its end.
         */
        fun setPosts(postList: List<Post>)

        fun appendPosts(postList: List<Post>)

        fun hideRefreshing()

        fun onRefresh()

        fun onLoadMore()

        fun onSearchStarted()

        fun showLocations(locations: String)

        fun showPromotion(url: String)

        fun initViews()
    }


    interface Presenter : Disposer {

        fun onSearchTextChanged(keyword: String)

        fun onSearchStarted()

        fun onRefresh()

        fun onLoadMore()
    }
}
