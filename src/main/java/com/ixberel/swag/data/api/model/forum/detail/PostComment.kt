/*
 * Models one comment on a forum post, read by Gson from the author, postedAt and text keys, and
 * shows it as a CommentItem row of the detail list. Fields a comment does not carry (post id,
 * title, location, counts, media) read as null or an empty list. The author name gets a leading @
 * and the timestamp is turned into a formatted date on each read.
 */
package com.ixberel.swag.data.api.model.forum.detail

import android.text.format.DateUtils
import com.google.gson.annotations.SerializedName
import com.ixberel.swag.utils.DateFormatUtil

data class PostComment(
        @SerializedName(AUTHOR) val mAuthor: Author,
        @SerializedName(POSTEDAT) val mPostedAt: Long,
        @SerializedName(TEXT) val mText: String)
    : ForumPostDetailItemData {

    data class Author(
            @SerializedName(ID) val id: String,
            @SerializedName(USERNAME) val username: String)

    override val type: ForumPostDetailItemData.Type
        get() = ForumPostDetailItemData.Type.CommentItem
    override val mediaDashUrls: List<String>
        get() = emptyList()
    override val postId: String?
        get() = null
    override val title: String?
        get() = null
    override val authorId: String
        get() = mAuthor.id
    override val authorName: String
        get() = "@" + mAuthor.username
    override val location: String?
        get() = null
    override val commentsCount: String?
        get() = null
    override val viewsCount: String?
        get() = null
    /**
     * mPostedAt holds seconds, so it is scaled to the milliseconds formatDate receives, e.g.
     * postedAt 1 becomes 1000.
     */
    override val postTime: String
        get() = DateFormatUtil.formatDate(mPostedAt * DateUtils.SECOND_IN_MILLIS, "yyyy/MM/dd HH:mm")
    override val content: String
        get() = mText

    fun getAvatarUrl(): String? {
        return null
    }

    companion object Params {
        const val ID = "id"
        const val USERNAME = "username"
        const val AUTHOR = "author"
        const val POSTEDAT = "postedAt"
        const val TEXT = "text"
    }
}
