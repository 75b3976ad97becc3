package com.ixberel.swag.feature.forum.locations

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.forum.PostOption

/**
 * Row holder for one location option: its label and a check mark shown when selected.
 */
class LocationItemView(view: View) : BaseViewHolder<PostOption>(view) {
    @BindView
    lateinit var mTextLocation: TextView

    @BindView
    lateinit var mImageCheck: ImageView
}
