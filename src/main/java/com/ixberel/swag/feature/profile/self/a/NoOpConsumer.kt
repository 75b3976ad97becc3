package com.ixberel.swag.feature.profile.self.a

import io.reactivex.c.f

/** Consumer that ignores whatever it receives. */
internal class NoOpConsumer private constructor() : f<Any> {

    @Throws(Exception::class)
    override fun accept(t: Any) {

    }

    companion object {
        @JvmField
        val INSTANCE = NoOpConsumer()
    }
}
