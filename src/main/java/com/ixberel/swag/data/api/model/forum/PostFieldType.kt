/*
 * Maps JSON type strings to constants, and toString returns that same string, e.g. "textarea".
 */
package com.ixberel.swag.data.api.model.forum

import com.google.gson.annotations.SerializedName

enum class PostFieldType(private val label: String) {
    @SerializedName("select") SELECT("select"),
    @SerializedName("text") TEXT("text"),
    @SerializedName("textarea") TEXT_AREA("textarea");

    override fun toString(): String {
        return label
    }
}
