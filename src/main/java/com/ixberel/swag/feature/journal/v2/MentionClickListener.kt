package com.ixberel.swag.feature.journal.v2

import com.a.a.a.a_2
import com.ixberel.swag.utils.IntentNavigator

internal class MentionClickListener(private val holder: ItemViewHolder) : a_2.a_3 {

    override fun a(userName: String) {
        // Removes every "@" and outer spaces, so "@name " opens the profile "name".
        IntentNavigator.openProfileByUsername(holder.mView.context, userName.replace("@", "").trim(), "other")
    }
}
