/*
 * A round avatar with a badge image, built by inflating a layout into this ConstraintLayout and
 * binding its two image views. Callers pass a photo URL, which Glide loads with a placeholder, and
 * a sticky flag, which shows or hides the badge.
 */
package com.ixberel.swag.feature.forum.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.ixberel.swag.R
import com.makeramen.roundedimageview.RoundedImageView

class ForumCoverPhoto @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0)
    : ConstraintLayout(mContext, attrs, defStyle) {

    @BindView(R.id.image_photo)
    lateinit var mAvatar: RoundedImageView

    @BindView(R.id.image_badge)
    lateinit var mBadge: ImageView

    private var photoUrl: String? = null

    init {
        addView(View.inflate(mContext, R.layout.item_forum_avatar_view, null))
        // The binding has to come after the inflate, because the bound views only exist once the
        // layout has been added.
        ButterKnife.bind(this)
    }

    fun setPhotoUrl(photoUrl: String?) {
        this.photoUrl = photoUrl
        Glide.with(context).load(photoUrl)
                .placeholder(R.drawable.profile_pic_2).into(mAvatar)
    }


    fun setIsSticky(isSticky: Boolean) {
        // INVISIBLE keeps the badge's space in the layout, so the avatar does not shift when the
        // sticky flag changes.
        mBadge.visibility = if (isSticky) View.VISIBLE else View.INVISIBLE
    }
}
