/*
 * A revenue row tagged with a type string and read by Gson. count() and total() return 0 when the
 * JSON field is null or absent.
 */
package com.ixberel.swag.data.api.model.stats

import com.google.gson.annotations.SerializedName

data class CpRevenueItem(
    @SerializedName("type") val type: String,
    @SerializedName("count") private val count: Int?,
    @SerializedName("total") private val total: Int?
) : StatsModel() {
    fun count(): Int = count ?: 0

    fun total(): Int = total ?: 0
}
