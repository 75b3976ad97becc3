/*
 * Declares the contract for the post detail screen. The presenter loads comments, submits new ones
 * and supplies the author id for chat. The view exposes the post id and receives list items,
 * comment count updates, loading changes and the chat state. Both sides extend the base Disposer
 * and MvpView types.
 */
package com.ixberel.swag.feature.forum.detail

import com.ixberel.swag.base.Disposer
import com.ixberel.swag.base.MvpView
import com.ixberel.swag.data.api.model.forum.detail.ForumPostDetailItemData

interface ForumPostDetailContract
{
    interface Presenter: Disposer
    {
        fun loadComments(postId: String)
        fun getAuthorId(): String?
        fun submitComment(content: String)
    }

    interface View : MvpView<ForumPostDetailContract.Presenter>
    {
        fun initView()
        /**
         * Places a newly submitted comment at the top of the comment list.
         */
        fun updateComment(data: ForumPostDetailItemData)
        fun addItem(data: ForumPostDetailItemData)
        fun addItems(data: List<ForumPostDetailItemData>)
        fun clearCommentInput()

        fun incrementCommentCount()
        fun stopRefreshing()
        fun stopLoadingMore()
        fun showReactBar()
        fun updateChatState(isChatEnabled: Boolean)
        fun showLoading()
        fun hideLoading()
        fun getPostId(): String
    }
}
