/*
 * Shared do-nothing Action for stream callbacks that need no completion work; use INSTANCE.
 */
package com.ixberel.swag.feature.message.detail;

final class NoOpAction implements io.reactivex.functions.Action {
    static final io.reactivex.functions.Action INSTANCE = new NoOpAction();

    private NoOpAction() {}

    @Override
    public void run() {
    }
}
