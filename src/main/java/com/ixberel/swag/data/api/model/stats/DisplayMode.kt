/*
 * Two modes, SINGLE_DAY and TOTAL_SUM, with no attached data.
 */
package com.ixberel.swag.data.api.model.stats

enum class DisplayMode {
    SINGLE_DAY, TOTAL_SUM
}
