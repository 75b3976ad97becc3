/*
 * Callbacks a host activity implements so the earnings fragment can open sub-screens.
 */
package com.ixberel.swag.feature.earning.v2kt

interface EarningInteractionListener {
    fun showDailyPostCount()

    fun showTopPayer()

    fun showRevenueRecord()
}
