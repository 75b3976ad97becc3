/*
 * Pairs a timestamp with the MessageCount read from the JSON "stats" field.
 */
package com.ixberel.swag.data.api.model.stats

import com.google.gson.annotations.SerializedName

data class PostCount(@SerializedName("timestamp") val timestamp: Long, @SerializedName("stats") val messageCount: MessageCount)
