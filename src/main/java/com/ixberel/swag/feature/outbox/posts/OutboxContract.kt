/*
 * Defines the view and presenter pair for the outbox list: the view shows messages and the refresh
 * and load-more spinners, and the presenter loads the first page, later pages and broadcast
 * navigation.
 */
package com.ixberel.swag.feature.outbox.posts

import com.ixberel.swag.base.Disposer
import com.ixberel.swag.base.MvpView
import com.ixberel.swag.base.api.ApiRequests
import com.ixberel.swag.data.api.model.BaseMessage

interface OutboxContract {

    interface View : MvpView<Presenter> {
        fun openBroadcast()

        fun showMessages(messageList: List<BaseMessage>)

        fun showRefreshing(show: Boolean)

        fun showLoadingMore(show: Boolean)
    }

    interface Presenter : ApiRequests.ListRequest<BaseMessage>, Disposer {

        fun onBroadcastClick()

        fun loadMessages()

        fun loadMoreMessages()

    }

}
