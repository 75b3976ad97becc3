/*
 * Ignores the emitted value and hides the online indicator in the presenter's view, whatever the
 * value was.
 */
package com.ixberel.swag.feature.profile;

import io.reactivex.functions.Consumer;

final class LoadCompleteConsumer implements Consumer {

    private final ProfilePresenterImpl presenter;

    @Override
    public final void accept(Object ignored) {
        presenter.view.hideOnline();
    }

    LoadCompleteConsumer(final ProfilePresenterImpl presenter) {
        this.presenter = presenter;
    }

}
