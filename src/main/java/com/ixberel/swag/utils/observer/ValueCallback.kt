/*
 * Declares callbacks that receive one item at a time, or a failure.
 */
package com.ixberel.swag.utils.observer

interface ValueCallback<T> {

    fun onItem(item: T)
    fun onFailure(e: Throwable)
}
