package com.ixberel.swag.feature.forum.homepage

import android.content.Context
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.forum.Post
import com.ixberel.swag.feature.forum.widget.ForumCoverPhoto

/**
 * Row holder for one Post; fields are bound from the given view, and context is kept for loading
 * row content.
 */
class ForumPostItemView(private val context: Context, view: View) : BaseViewHolder<Post>(view) {

    @BindView
    lateinit var mTextTitle: TextView

    @BindView
    lateinit var mTextLocation: TextView

    @BindView
    lateinit var mTextViewsCount : TextView

    @BindView
    lateinit var mTextCommentsCount : TextView

    @BindView
    lateinit var mViewAvatar: ForumCoverPhoto

    @BindView
    lateinit var mTextID: TextView
}
