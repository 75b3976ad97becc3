/*
 * Gson-mapped input field of a post form, holding its name, type, required flag, optional choices
 * and optional length cap. The options list stays null when absent, and maxLength can be
 * reassigned after parsing.
 */
package com.ixberel.swag.data.api.model.forum

import com.google.gson.annotations.SerializedName

data class PostField(
    @SerializedName("name") val name: String,
    @SerializedName("options") val options: MutableList<PostOption>?,
    @SerializedName("required") val required: Boolean,
    @SerializedName("type") val type: PostFieldType,
    @SerializedName("maxlength") var maxLength: Int? = null
)
