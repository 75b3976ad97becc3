/*
 * A paying user read from JSON id and username, with totalPointPayed() giving 0 when the field is
 * absent. rank has no SerializedName and is a var, so it can be reassigned after parsing.
 */
package com.ixberel.swag.data.api.model.stats

import com.google.gson.annotations.SerializedName

data class TopPayer(
    @SerializedName("id") val userId: String,
    @SerializedName("username") val username: String,
    @SerializedName("totalPointPayed")
    private val totalPointPayed: Int?,
    var rank: Int
){
    /**
     * A string key for a day-range value.
     */
    companion object {
        const val KEY_DAY_RANGE = "dayRange"
    }

    fun totalPointPayed(): Int = totalPointPayed ?: 0
}
