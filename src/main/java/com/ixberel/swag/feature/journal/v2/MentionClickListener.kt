/*
 * Opens the profile for a tapped mention, after removing every "@" and any outer whitespace, and
 * passes "other" as the source.
 */
package com.ixberel.swag.feature.journal.v2

import com.klinker.android.link_builder.Link
import com.ixberel.swag.utils.IntentNavigator

internal class MentionClickListener(private val holder: ItemViewHolder) : Link.OnClickListener {

    override fun onClick(userName: String) {
        IntentNavigator.openProfileByUsername(holder.mView.context, userName.replace("@", "").trim(), "other")
    }
}
