/*
 * A timestamped group of revenue rows with an overall total, and total() falls back to 0 when the
 * field is absent.
 */
package com.ixberel.swag.data.api.model.stats

import com.google.gson.annotations.SerializedName

data class CpRevenueObject(
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("items") val items: List<CpRevenueItem>,
    @SerializedName("total") private val total: Int?
) {
    /**
     * String keys for start date, end date and display mode values; the class itself never reads
     * them.
     */
    companion object {
        const val EXTRA_START_DATE = "startDate"
        const val EXTRA_END_DATE = "endDate"
        const val EXTRA_DISPLAY_MODE = "displayMode"
    }

    fun total(): Int = total ?: 0
}
