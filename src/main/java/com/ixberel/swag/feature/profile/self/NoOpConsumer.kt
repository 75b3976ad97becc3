/*
 * Provides one shared consumer that discards whatever it receives; loadStatus in BaseSelfPresenter
 * uses it to drop errors.
 */
package com.ixberel.swag.feature.profile.self

import io.reactivex.functions.Consumer

/** Consumer that ignores whatever it receives. */
internal class NoOpConsumer private constructor() : Consumer<Any> {

    @Throws(Exception::class)
    override fun accept(t: Any) {

    }

    /**
     * With the private constructor, INSTANCE is the only instance that can exist.
     */
    companion object {
        @JvmField
        val INSTANCE = NoOpConsumer()
    }
}
