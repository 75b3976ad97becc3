/*
 * Wraps a single non-null revenue total as a StatsModel subtype.
 */
package com.ixberel.swag.data.api.model.stats

data class CpRevenueTotal(val total: Int) : StatsModel()
