/*
 * Models promotion banners grouped by page slot, with JSON keys taken from the companion
 * constants. Each raw list may be null, and the derived getters turn null into an empty list so
 * callers can iterate without checks.
 */
package com.ixberel.swag.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * 促銷活動推廣資訊
 */
data class Promotions(
        @SerializedName(DISCOVER)
        val discover: List<Banner>?,
        @SerializedName(POPUP)
        val popup: List<Banner>?,
        @SerializedName(SHOP)
        val shop: List<Banner>?,
        @SerializedName(FORUM_POPUP)
        val forumPopup: List<Banner>?
) {

    // Discover page banners
    val discoverBannerList: List<Banner>
        get() = discover ?: emptyList()

    // Popup banners
    val popupBannerList: List<Banner>
        get() = popup ?: emptyList()

    // Shop page banners
    val shopBannerList: List<Banner>
        get() = shop ?: emptyList()

    //Forum page pop-up banners
    val forumPopupBannerList: List<Banner>
        get() = forumPopup ?: emptyList()

    data class Banner(
            @SerializedName("endedAt")
            val endedAt: Long,
            @SerializedName("name")
            val name: String,
            @SerializedName("position")
            val position: String,
            @SerializedName("startedAt")
            val startedAt: Long,
            @SerializedName("url")
            val url: String
    )


    companion object {

        const val DISCOVER = "discover"

        const val POPUP = "popup"

        const val SHOP = "shop"

        // The hyphenated key can't be a Kotlin identifier, so its field is named forumPopup
        // instead.
        const val FORUM_POPUP = "forum-popup"
    }

}
