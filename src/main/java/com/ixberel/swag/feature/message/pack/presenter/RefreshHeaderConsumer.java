/*
 * Runs as loadPacks subscribes and asks the view to reload its packs when a cursor is already
 * held, that is, after an earlier response carried a next link.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

final class RefreshHeaderConsumer implements Consumer<Object> {

    private final MessagePackPresenterImpl presenter;

    RefreshHeaderConsumer(MessagePackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object ignored) {
        if (!TextUtils.isEmpty(presenter.cursor)) {
            presenter.view.reloadPacks();
        }
    }
}
