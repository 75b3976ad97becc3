/*
 * Holds the title row above a post's comments, and ForumPostDetailAdapter fills mTextHeader with a
 * localized section title. TYPE is the row's layout id, which is also the view type that adapter
 * maps this holder to.
 */
package com.ixberel.swag.feature.forum.detail.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.forum.detail.ForumPostDetailItemData

class ForumPostCommentHeaderView(view: View): BaseViewHolder<ForumPostDetailItemData>(view) {

    @BindView(R.id.text_header)
    lateinit var mTextHeader: TextView

    companion object {

        const val TYPE = R.layout.item_forum_post_detail_comment_header

        fun create(view: View): ForumPostCommentHeaderView {
            return ForumPostCommentHeaderView(view)
        }
    }

}
