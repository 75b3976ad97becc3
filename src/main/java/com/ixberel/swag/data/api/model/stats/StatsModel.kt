/*
 * Open, empty base type shared by CpRevenueItem and CpRevenueTotal.
 */
package com.ixberel.swag.data.api.model.stats

open class StatsModel
