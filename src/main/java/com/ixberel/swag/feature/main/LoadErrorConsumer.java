/*
 * Error path of loadPromotions. It prints the trace and shows the ready inbox with a retry
 * message, in place of running AfterInitAction.
 */
package com.ixberel.swag.feature.main;

final class LoadErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {

    private final MainPresenter presenter;

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        presenter.view.showInboxReady();
        presenter.view.showRetryMessage();
    }

    LoadErrorConsumer(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
