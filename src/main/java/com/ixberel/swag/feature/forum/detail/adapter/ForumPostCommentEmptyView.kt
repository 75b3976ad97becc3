/*
 * Holds the row shown when a post has no comments, and ForumPostDetailAdapter sets its text from a
 * localized string. TYPE is the row's layout id, which that adapter also uses as the view type.
 */
package com.ixberel.swag.feature.forum.detail.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.forum.detail.ForumPostDetailItemData

class ForumPostCommentEmptyView(view: View): BaseViewHolder<ForumPostDetailItemData>(view){

    @BindView(R.id.text_no_comment)
    lateinit var mTextNoComment: TextView

    companion object {

        const val TYPE = R.layout.item_forum_post_detail_comment_empty

        fun create(view: View): ForumPostCommentEmptyView {
            return ForumPostCommentEmptyView(view)
        }
    }
}
