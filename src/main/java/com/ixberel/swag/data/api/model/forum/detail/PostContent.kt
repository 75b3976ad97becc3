/*
 * Models the main body of a forum post, read by Gson, and shows it as the Content row of the
 * detail list. Each display getter rebuilds its string on every read. Media items give dash URLs,
 * and counts get thousands grouping inside localised templates. The seconds timestamp becomes a
 * date. The details list is flattened into labelled lines, and values named in mLocaliseField are
 * replaced by localised text.
 */
package com.ixberel.swag.data.api.model.forum.detail

import android.text.format.DateUtils
import com.google.gson.annotations.SerializedName
import com.ixberel.swag.utils.DateFormatUtil
import com.ixberel.swag.utils.NumberFormatUtil
import com.ixberel.swag.utils.StringResources

data class PostContent(
        @SerializedName(ID) val mPostId: String,
        @SerializedName(AUTHOR) val mAuthor: Author,
        @SerializedName(MEDIA) val mMedia: List<Media>,
        @SerializedName(TITLE) val mTitle: String,
        @SerializedName(LOCATION) val mLocation: String,
        @SerializedName(POSTEDAT) val mPostedAt: Long,
        @SerializedName(VIEWCOUNT) val mViewsCount: Int,
        @SerializedName(COMMENTCOUNT) var mCommentsCount: Int,
        @SerializedName(DETAILS) val mDetails: List<Details>,
        @SerializedName(BADGES) val mBadges: List<String>,
        var mLocaliseField: List<String>)
    : ForumPostDetailItemData {

    data class Author(
            @SerializedName(ID) val id: String,
            @SerializedName(USERNAME) val username: String)

    data class Media(
            @SerializedName(DASH) val dash: String,
            @SerializedName(HLS) val hls: String,
            @SerializedName(MIMETYPE) val mimetype: String,
            @SerializedName(THUMBNAIL) val thumbnail: String)

    data class Details(
            @SerializedName(KEY) val key: String,
            @SerializedName(VALUE) val value: String)

    override val type: ForumPostDetailItemData.Type
        get() = ForumPostDetailItemData.Type.Content
    override val postId: String?
        get() = mPostId
    override val mediaDashUrls: List<String>
        get() {
            // A fresh list is built per read, one dash URL per media item in order; an empty
            // mMedia gives an empty list.
            val result = arrayListOf<String>()
            for (item in mMedia) {
                result += item.dash
            }
            return result
        }
    override val title: String?
        get() = mTitle
    override val authorName: String
        get() = "@" + mAuthor.username
    override val authorId: String
        get() = mAuthor.id
    override val location: String?
        get() = StringResources.getLokaliseString(mLocation)
    /**
     * The count gets thousands grouping first and then fills the localised comment_count_format
     * template; mCommentsCount is read on each call, so a change to it shows on the next read.
     */
    override val commentsCount: String?
        get() = StringResources.getFormattedLokaliseString("comment_count_format", NumberFormatUtil.formatThousands(mCommentsCount))
    override val viewsCount: String?
        get() = StringResources.getFormattedLokaliseString("view_count_format", NumberFormatUtil.formatThousands(mViewsCount))
    /**
     * Seconds are scaled to milliseconds before formatting, e.g. postedAt 1 becomes 1000.
     */
    override val postTime: String
        get() = DateFormatUtil.formatDate(mPostedAt * DateUtils.SECOND_IN_MILLIS, "yyyy/MM/dd HH:mm")
    override val content: String
        get() {
            // Each detail adds one line of label, " : ", value and a newline; the label for key
            // "size" is the localised forum_composer_title_size, or "size" itself when no such
            // string exists; an empty mDetails yields an empty string.
            val builder = StringBuilder()
            for (details in mDetails) {
                builder.append(StringResources.getStringOrDefault("forum_composer_title_" + details.key, details.key))
                builder.append(" : ")
                builder.append(getDetailsValue(details.value))
                builder.append("\n")
            }
            return builder.toString()
        }

    // Values whose part before the first ':' is listed in mLocaliseField are looked up as localised strings.
    private fun getDetailsValue(detailValue: String): String {
        // split always returns at least one element, so value[0] exists even when detailValue is
        // empty or has no ':'.
        val value = detailValue.split(":")
        // Only the text before the first ':' is checked, yet the whole value is the lookup key,
        // e.g. "size:large" checks "size" and looks up "size:large"; a missing translation gives
        // an empty string, not the raw value.
        if (mLocaliseField.contains(value[0])) {
            return StringResources.getLokaliseString(detailValue) ?: ""
        }
        return detailValue
    }

    fun getAvatarUrl(): String? {
        return null
    }

    companion object Params {
        const val ID = "id"
        const val AUTHOR = "author"
        const val MEDIA = "media"
        const val DASH = "dash"
        const val HLS = "hls"
        const val MIMETYPE = "mimitype"
        const val THUMBNAIL = "thumbnail"
        const val TITLE = "title"
        const val LOCATION = "location"
        const val POSTEDAT = "postedAt"
        const val VIEWCOUNT = "viewCount"
        const val COMMENTCOUNT = "commentCount"
        const val DETAILS = "details"
        const val KEY = "key"
        const val VALUE = "value"
        const val BADGES = "badges"
        const val USERNAME = "username"
    }
}
