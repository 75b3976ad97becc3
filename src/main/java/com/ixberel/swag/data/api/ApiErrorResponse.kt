package com.ixberel.swag.data.api

import com.google.gson.annotations.SerializedName

/**
 * An object that holds API's error response.
 * This data is serialized from HTTP response body
 */
data class ApiErrorResponse(
        @SerializedName("code")
        val code: String,
        @SerializedName("description")
        val description: String)
