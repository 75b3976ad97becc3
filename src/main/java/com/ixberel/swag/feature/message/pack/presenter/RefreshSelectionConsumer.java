/*
 * Switches the view to its content state as soon as polling subscribes, before the first tick's
 * fetch returns anything.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import io.reactivex.functions.Consumer;

final class RefreshSelectionConsumer implements Consumer<Object> {

    private final MessagePackPresenterImpl presenter;

    RefreshSelectionConsumer(MessagePackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object ignored) {
        presenter.view.showContent();
    }
}
