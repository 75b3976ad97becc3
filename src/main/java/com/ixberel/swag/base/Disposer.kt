package com.ixberel.swag.base

import com.ixberel.swag.utils.HttpUtils
import io.reactivex.disposables.Disposable

/**
 * Disposer: clean up
 */
interface Disposer {

    /**
     * Dispose Disposables in the holder
     */
    fun clearDisposables() {
        HttpUtils.disposeAll(disposables)
    }

    fun subscribe()

    /**
     * Holder of shared Disposables
     */
    companion object DisposableHolder {
        // One set shared by every implementer; clearDisposables disposes all entries, not only the
        // caller's.
        val disposables: HashSet<Disposable> = HashSet()
    }

}
