/*
 * Shows one comment row with avatar, author name, time and text, which ForumPostDetailAdapter
 * fills in. The adapter also stores authorId here. Both click handlers read it to open that
 * author's profile in the "other" mode, and they do nothing while it is null.
 */
package com.ixberel.swag.feature.forum.detail.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.forum.detail.ForumPostDetailItemData
import com.ixberel.swag.utils.IntentNavigator
import com.makeramen.roundedimageview.RoundedImageView

class ForumPostCommentItemView(view: View): BaseViewHolder<ForumPostDetailItemData>(view){

    /**
     * Set on every bind and null until the first one, so clicks made before binding are ignored.
     */
    var authorId: String? = null
    /**
     * Taken from the inflated view once, so the click handlers can navigate without looking up a
     * context.
     */
    val context: Context = view.context

    @BindView(R.id.image_avatar)
    lateinit var mAvatar: RoundedImageView
    @BindView(R.id.text_username)
    lateinit var mTextUserName: TextView
    @BindView(R.id.text_post_time)
    lateinit var mTextPostTime: TextView
    @BindView(R.id.text_comment)
    lateinit var mTextComment: TextView

    @OnClick(R.id.image_avatar)
    fun onUserPhotoClicked() {
        authorId?.let {
            IntentNavigator.openProfileById(context, it, "other")
        }
    }

    @OnClick(R.id.text_username)
    fun onTextUserClicked() {
        authorId?.let {
            IntentNavigator.openProfileById(context, it, "other")
        }
    }

    companion object {

        const val TYPE = R.layout.item_forum_post_detail_comment

        fun create(view: View): ForumPostCommentItemView {
            return ForumPostCommentItemView(view)
        }
    }
}
