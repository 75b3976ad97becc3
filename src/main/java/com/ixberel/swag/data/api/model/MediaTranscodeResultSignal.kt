package com.ixberel.swag.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * 影音轉檔結果訊號
 */
data class MediaTranscodeResultSignal(
        @SerializedName("event")
        val event: String,
        @SerializedName("media_id")
        val mediaId: String,
        @SerializedName("post_id")
        val postId: String
)
