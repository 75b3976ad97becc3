package com.ixberel.swag.data.api.model

/**
 * 徽章資源類型表
 */
object Badge {

    const val DEFAULT_SIZE = 96

    private const val ROOT = "https://badges.example"

    /**
     * Gets the full url of the badge icon
     *
     * @param category    The icon name
     * @returns     The full url of the matching icon
     */
    @JvmStatic
    fun getBadgeIcon(category: String): String {
        return "${com.ixberel.swag.data.api.ApiHelper.host(ROOT)}/${category.toLowerCase().trim() + ".png"}"
    }

    @JvmStatic
    fun getStatsBadge(itemType: String): String {
        // itemType is used as given, without lowercasing or trimming.
        return "$ROOT/revenue/$itemType.png"
    }
}
