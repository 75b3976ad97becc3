/*
 * Holds the views of one row in the location list: the location text and a check mark that
 * LocationsAdapter shows or hides according to the option's selection.
 */
package com.ixberel.swag.feature.forum.locations

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.forum.PostOption

class LocationItemView(view: View) : BaseViewHolder<PostOption>(view) {
    @BindView(R.id.text_location)
    lateinit var mTextLocation: TextView

    @BindView(R.id.image_check)
    lateinit var mImageCheck: ImageView
}
