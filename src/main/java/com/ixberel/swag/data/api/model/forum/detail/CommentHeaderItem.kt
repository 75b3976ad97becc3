/*
 * A placeholder entry for the post-detail list that only reports the CommentHeader type. Every
 * author, post and count field returns null, and the media list is empty, so the entry carries no
 * data of its own.
 */
package com.ixberel.swag.data.api.model.forum.detail

class CommentHeaderItem : ForumPostDetailItemData {
    override val type: ForumPostDetailItemData.Type get() = ForumPostDetailItemData.Type.CommentHeader

    override val mediaDashUrls: List<String> get() = listOf()

    override val authorId: String? get() = null

    override val authorName: String? get() = null

    override val commentsCount: String? get() = null

    override val content: String? get() = null

    override val location: String? get() = null

    override val postId: String? get() = null

    override val postTime: String? get() = null

    override val title: String? get() = null

    override val viewsCount: String? get() = null
}
