package com.ixberel.swag.feature.message.detail;

/**
 * Shared stateless action that does nothing. Use INSTANCE, because the constructor is private.
 */
final class NoOpAction implements io.reactivex.c.a_2 {
    static final io.reactivex.c.a_2 INSTANCE = new NoOpAction();

    private NoOpAction() {}

    @Override
    public void a() {
    }
}
