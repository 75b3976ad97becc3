/*
 * Declares one callback that receives a time value in milliseconds.
 */
package com.ixberel.swag.utils.observer

interface TickCallback {

    fun onTick(milliseconds: Long)
}
