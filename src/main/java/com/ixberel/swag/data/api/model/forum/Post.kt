/*
 * Gson-mapped forum post with a nested author, plus display strings built from the raw fields. The
 * JSON keys come from the companion constants, so property names can differ from wire names. The
 * display getters are recomputed on each read through StringResources lookups.
 */
package com.ixberel.swag.data.api.model.forum

import com.google.gson.annotations.SerializedName
import com.ixberel.swag.utils.StringResources

data class Post (
    @SerializedName(AUTHOR) val author: Author,
    @SerializedName(BADGES) val badges: List<String>,
    @SerializedName(COMMENTCOUNT) val commentsCount: Int,
    @SerializedName(ID) val postId: String,
    @SerializedName(POSTEDAT) val postedAt: String,
    @SerializedName(LOCATION) val location: String,
    @SerializedName(THUMBNAIL) val thumbnail: String,
    @SerializedName(TITLE) val title: String,
    @SerializedName(VIEWCOUNT) val viewsCount: Int
) {
    /**
     * Nested author object, whose id reuses the same "id" key as the post.
     */
    data class Author (
        @SerializedName(ID) val id: String,
        @SerializedName(USERNAME) val username: String
    )

    val displayLocation: String
        get() = StringResources.getStringOrKey(location)

    // Counts above 1000 are shown in thousands, e.g. "12k "
    val displayCommentsCount: String
        get() = StringResources.getFormattedLokaliseString("comment_count_format",
            if (commentsCount > 1000) (commentsCount / 1000).toString() + "k " else commentsCount.toString())

    /**
     * Same rule as the comment count: 1000 stays "1000", 1001 becomes "1k " and 2999 becomes "2k
     * ", because integer division drops the remainder and the trailing space is kept.
     */
    val displayViewsCount: String
        get() = StringResources.getFormattedLokaliseString("view_count_format",
            if (viewsCount > 1000) (viewsCount / 1000).toString() + "k " else viewsCount.toString())

    /**
     * Key names shared by the Post and Author annotations; changing one changes the JSON key
     * expected.
     */
    companion object Params {
        const val ID = "id"
        const val AUTHOR = "author"
        const val TITLE = "title"
        const val LOCATION = "location"
        const val THUMBNAIL = "thumbnail"
        const val POSTEDAT = "postedAt"
        const val VIEWCOUNT = "viewCount"
        const val COMMENTCOUNT = "commentCount"
        const val BADGES = "badges"
        const val USERNAME = "username"
    }
}
