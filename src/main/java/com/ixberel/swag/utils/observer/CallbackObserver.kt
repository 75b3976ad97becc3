/*
 * Adapts an RxJava DisposableObserver to ValueCallback. Items reach onItem only while the observer
 * is not disposed. Completion or an error is reported once, and the observer then disposes itself.
 */
package com.ixberel.swag.utils.observer

import io.reactivex.observers.DisposableObserver

abstract class CallbackObserver<T> : DisposableObserver<T>(), ValueCallback<T> {

    override fun onNext(t: T) {

        if (!isDisposed) {
            onItem(t)
        }
    }

    override fun onComplete() {

        try {

            onCompleted()
        } finally {

            // The finally block disposes even if onCompleted throws.
            dispose()
        }
    }

    override fun onError(e: Throwable) {

        try {

            onFailure(e)
        } finally {

            dispose()
        }
    }

    abstract fun onCompleted()
}
