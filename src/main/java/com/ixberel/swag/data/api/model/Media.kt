/*
 * Wraps the JSON media_id. uploadUrl sits outside the constructor, so data-class equality ignores
 * it.
 */
package com.ixberel.swag.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * 多媒體
 */
data class Media(
        @SerializedName(MEDIA_ID)
        val mediaId: String) {

    var uploadUrl: String? = null

    companion object {

        const val MEDIA_ID = "media_id"
    }
}
