/*
 * Gson wrapper reading a post id from the "id" key.
 */
package com.ixberel.swag.data.api.model.forum

import com.google.gson.annotations.SerializedName

data class PostCreateId(
    @SerializedName("id") val postId: String
)
