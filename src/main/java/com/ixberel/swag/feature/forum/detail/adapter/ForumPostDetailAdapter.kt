/*
 * Shows a forum post's detail screen as one list whose items are the post content, a comment
 * header, comment rows or an empty-comments row, chosen by each item's type. Each row's layout
 * resource id is its view type, so getItemViewType, createItemViewHolder and the inflater all use
 * the same number. Binding dispatches on the holder's class to a helper. Each helper copies fields
 * from the item at that position and sets click state such as authorId, postId and isAuthor on the
 * holders.
 */
package com.ixberel.swag.feature.forum.detail.adapter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseAdapter
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.Repository
import com.ixberel.swag.data.api.model.User
import com.ixberel.swag.data.api.model.forum.detail.ForumPostDetailItemData
import com.ixberel.swag.data.api.model.forum.detail.ForumPostDetailItemData.Type
import com.ixberel.swag.feature.forum.media.MediaPagerAdapter
import com.ixberel.swag.utils.StringResources

class ForumPostDetailAdapter(context: Context, private val fragmentManager: FragmentManager)
    : BaseAdapter<ForumPostDetailItemData>(context){

    /**
     * The when is exhaustive over Type, so adding a Type value needs a new branch here and a
     * matching holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].type) {
            Type.Content -> ForumPostContentView.TYPE
            Type.CommentItem -> ForumPostCommentItemView.TYPE
            Type.CommentHeader -> ForumPostCommentHeaderView.TYPE
            Type.CommentEmpty -> ForumPostCommentEmptyView.TYPE
        }
    }

    /**
     * viewType is the layout id from getItemViewType, so it is inflated directly. Only the content
     * holder needs the fragment manager, which it uses for its media pager.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            ForumPostContentView.TYPE -> ForumPostContentView.create(
                    LayoutInflater.from(context).inflate(viewType, parent, false), fragmentManager)
            ForumPostCommentItemView.TYPE -> ForumPostCommentItemView.create(
                    LayoutInflater.from(context).inflate(viewType, parent, false))
            ForumPostCommentHeaderView.TYPE -> ForumPostCommentHeaderView.create(
                    LayoutInflater.from(context).inflate(viewType, parent, false))
            ForumPostCommentEmptyView.TYPE -> ForumPostCommentEmptyView.create(
                    LayoutInflater.from(context).inflate(viewType, parent, false))
            else -> ForumPostCommentEmptyView.create(
                    LayoutInflater.from(context).inflate(viewType, parent, false))
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type, and each helper reads
     * items[position] itself.
     */
    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ForumPostContentView -> bindContent(holder, position)
            is ForumPostCommentHeaderView -> bindCommentHeader(holder, position)
            is ForumPostCommentItemView -> bindCommentItem(holder, position)
            is ForumPostCommentEmptyView -> bindCommentEmpty(holder, position)
        }
    }

    private fun bindContent(holder: ForumPostContentView, position: Int) {
        items[position]?.let { item ->
            holder.authorId = item.authorId
            // Without a repository the user id stays null, so isAuthor below is false and the
            // delete option is hidden.
            val userId = if (holder.repository != null) Repository.getCurrentUser()?.userId else null
            // A post without an author never counts as the current user's own
            holder.isAuthor = (item.authorId != null && item.authorId == userId)
            holder.postId = item.postId

            // A new pager adapter and click listener are set on every bind, so a recycled holder
            // never keeps the previous post's media list.
            holder.mPagerMedias.adapter = MediaPagerAdapter(
                    holder.mFragmentManager, holder.mediaPool,
                    item.mediaDashUrls, 0.0f)
            holder.mPagerMedias.onClickListener = (ForumPostContentView.MediaClickListener(
                    holder, holder.mFragmentManager, item.mediaDashUrls))

            // Null fields are skipped rather than cleared, so a recycled holder keeps its earlier
            // text for them.
            item.title?.let {
                holder.mTextTitle.text = it
            }

            item.authorName?.let {
                holder.mTextPosterId.text = it
            }

            item.location?.let {
                holder.mTextLocation.text = it
            }

            item.commentsCount?.let {
                holder.mTextCommentsCount.text = it
            }

            item.viewsCount?.let {
                holder.mTextReviewsCount.text = it
            }

            item.postTime?.let {
                holder.mTextPostTime.text = it
            }

            item.content?.let {
                holder.mTextDescription.text = it
            }
        }
    }

    private fun bindCommentItem(holder: ForumPostCommentItemView, position: Int) {
        // Loads the avatar URL derived from authorId. A null authorId becomes the text "null"
        // through toString, and a failed load shows the profile_pic_2 drawable.
        items[position]?.let { item ->

            Glide.with(holder.context)
                    .load(User.getAvatar(item.authorId.toString()))
                    .error(StringResources.getDrawable(R.drawable.profile_pic_2))
                    .into(holder.mAvatar)

            holder.authorId = item.authorId
            // These assign directly, so a null field clears the text, unlike in bindContent.
            holder.mTextUserName.text = item.authorName
            holder.mTextPostTime.text = item.postTime
            holder.mTextComment.text = item.content
        }
    }

    private fun bindCommentHeader(holder: ForumPostCommentHeaderView, position: Int) {
        // The item is not read, and the header always shows the localized comment section title.
        items[position]?.let { item ->
            holder.mTextHeader.text = StringResources.getLokaliseString("comment_section_title")
        }
    }

    private fun bindCommentEmpty(holder: ForumPostCommentEmptyView, position: Int) {
        // As with the header, only a localized string is shown, so every empty row looks the same.
        items[position]?.let { item ->
            holder.mTextNoComment.text = StringResources.getLokaliseString("no_comments")
        }
    }
}
