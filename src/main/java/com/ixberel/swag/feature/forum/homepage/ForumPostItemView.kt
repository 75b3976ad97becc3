/*
 * Holds one row of the forum post list and fills its views from a Post: the cover photo with a
 * sticky marker, the title, the author handle, the location and the view and comment counts. The
 * location and count texts are taken as already formatted from the post's display fields, so no
 * number formatting happens here.
 */
package com.ixberel.swag.feature.forum.homepage

import android.content.Context
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.forum.Post
import com.ixberel.swag.feature.forum.widget.ForumCoverPhoto

class ForumPostItemView(private val context: Context, view: View) : BaseViewHolder<Post>(view) {

    @BindView(R.id.text_title)
    lateinit var mTextTitle: TextView

    @BindView(R.id.text_location)
    lateinit var mTextLocation: TextView

    @BindView(R.id.text_views_count)
    lateinit var mTextViewsCount : TextView

    @BindView(R.id.text_comments_count)
    lateinit var mTextCommentsCount : TextView

    @BindView(R.id.view_avatar)
    lateinit var mViewAvatar: ForumCoverPhoto

    @BindView(R.id.text_id)
    lateinit var mTextID: TextView

    /**
     * Fills the row from one post: its cover, title, author, location and counts.
     */
    fun bindData(post: Post) {
        mViewAvatar.setPhotoUrl(post.thumbnail)
        // The sticky marker is on only when the badges contain exactly the string sticky.
        mViewAvatar.setIsSticky(post.badges.contains("sticky"))
        mTextTitle.text = post.title
        // The author handle is shown as @ followed by the username.
        mTextID.text = "@" + post.author.username
        mTextLocation.text = post.displayLocation
        mTextCommentsCount.text = post.displayCommentsCount
        mTextViewsCount.text = post.displayViewsCount
    }
}
