/*
 * Choice parsed from a "value" key, with selection state kept locally and flipped by select().
 */
package com.ixberel.swag.data.api.model.forum

import com.google.gson.annotations.SerializedName
import com.ixberel.swag.utils.StringResources
import java.io.Serializable

data class PostOption(
    @SerializedName(VALUE) val value: String
) : Serializable {
    /**
     * Declared in the body, so it is not part of equals, hashCode or copy.
     */
    var selected = false

    /**
     * Toggles rather than sets, so calling it twice leaves the option unselected.
     */
    fun select() {
        selected = !selected
    }

    val displayValue: String
        get() = StringResources.getStringOrKey(value)

    companion object {
        const val VALUE = "value"
    }
}
