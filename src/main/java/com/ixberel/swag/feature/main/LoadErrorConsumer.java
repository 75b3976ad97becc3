package com.ixberel.swag.feature.main;

final class LoadErrorConsumer implements io.reactivex.functions.Consumer {

    private final MainPresenter presenter;

    @Override
    public final void accept(Object throwable) {
        MainPresenter presenter = this.presenter;
        ((Throwable) throwable).printStackTrace();
        presenter.view.showInboxReady();
        presenter.view.showRetryMessage();
    }

    LoadErrorConsumer(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
