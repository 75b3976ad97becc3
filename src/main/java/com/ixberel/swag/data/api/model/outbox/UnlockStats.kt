/*
 * Holds unlock totals, and each getter turns a missing (null) value into 0.
 */
package com.ixberel.swag.data.api.model.outbox

data class UnlockStats(
    private val unlockCount: Int?,
    private val unlockEarnings: Int?
){
    fun unlockCount(): Int = unlockCount ?: 0

    fun unlockEarnings(): Int = unlockEarnings ?: 0

}
