/*
 * Ignores the emitted value and reloads the captured fragment's adapter, so any Rx stream can
 * trigger an inbox reload on each emission.
 */
package com.ixberel.swag.feature.inbox.basic;

final class ReloadConsumer implements io.reactivex.functions.Consumer {
    private final InboxFragment fragment;


    @Override
    public final void accept(Object ignored) throws Exception {
        fragment.reloadAdapter();
    }

    ReloadConsumer(InboxFragment fragment) {
        this.fragment = fragment;
    }


}
