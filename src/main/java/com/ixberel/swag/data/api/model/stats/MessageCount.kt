/*
 * Message counts for free broadcasts, non-free broadcasts and chat. Each getter maps a null or
 * missing field to 0, so callers can add them directly.
 */
package com.ixberel.swag.data.api.model.stats

import com.google.gson.annotations.SerializedName

data class MessageCount(
    @SerializedName("broadcastFree") private val broadcastFree: Int?,
    @SerializedName("broadcastNonFree") private val broadcastNonFree: Int?,
    @SerializedName("chat") private val chat: Int?
) {
    fun broadcastFree(): Int = broadcastFree ?: 0

    fun broadcastNonFree(): Int = broadcastNonFree ?: 0

    fun chat(): Int = chat ?: 0
}
