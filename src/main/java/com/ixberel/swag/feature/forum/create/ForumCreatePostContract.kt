/*
 * Declares the contract between the forum post creation screen and its presenter. The presenter
 * validates and submits a post from media holders keyed by position and a list of field holders,
 * checks media files and records field values and media by position. The view reports errors,
 * loading, media previews, publish status, fields, the submit state and the user. Presenter
 * extends Disposer.
 */
package com.ixberel.swag.feature.forum.create

import android.util.SparseArray
import com.ixberel.swag.base.Disposer
import com.ixberel.swag.base.MvpView
import com.ixberel.swag.data.api.model.User
import com.ixberel.swag.data.api.model.forum.PostField
import com.ixberel.swag.data.api.model.forum.ValidationResult
import java.io.File

interface ForumCreatePostContract {
    interface Presenter: Disposer {
        fun validatePost(mediaHolders : SparseArray<ForumCreatePostActivity.MediaViewHolder>, fieldHolders : List<ForumCreatePostActivity.FieldViewHolder>): ValidationResult
        fun submitPost(mediaHolders : SparseArray<ForumCreatePostActivity.MediaViewHolder>, fieldHolders : List<ForumCreatePostActivity.FieldViewHolder>)
        fun isValidMedia(file: File): Boolean
        fun getPostId(): String?
        fun setField(name: String, value: String)
        fun setMedia(position: Int, file: File)
    }

    interface View: MvpView<Presenter> {
        fun showOversizeError(value: Long, max: Long)
        fun setLoading(isLoading: Boolean)
        fun showMediaItem(position: Int, imagePath: String, isFirst: Boolean)
        fun showPublishStatus(status: PostPublishStatus)
        fun showFields(fields: List<PostField>)
        fun setSubmitEnabled(enable: Boolean)
        fun showError(message: String)
        fun showUser(user: User)

        /**
         * Three stages passed to showPublishStatus.
         */
        enum class PostPublishStatus {
            PROCESSING,
            SUCCESS,
            FAIL
        }
    }
}
