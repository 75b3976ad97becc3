/*
 * Defines one row of a forum post detail list: a Type tag picks the row kind, and nullable display
 * strings let each kind fill only the fields it has.
 */
package com.ixberel.swag.data.api.model.forum.detail

interface ForumPostDetailItemData {

    val type: Type

    val mediaDashUrls: List<String>

    val postId: String?

    val title: String?

    val authorId: String?

    val authorName: String?

    val location: String?

    val commentsCount: String?

    val viewsCount: String?

    val postTime: String?

    val content: String?

    enum class Type {
        Content,
        CommentHeader,
        CommentItem,
        CommentEmpty
    }
}
