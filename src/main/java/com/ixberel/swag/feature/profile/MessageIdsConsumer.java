/*
 * Logs each received message id at debug level, then passes the whole list to the view's
 * showBadges; an empty list logs nothing and still reaches the view.
 */
package com.ixberel.swag.feature.profile;

import io.reactivex.functions.Consumer;

import java.util.List;

final class MessageIdsConsumer implements Consumer<List<String>> {

    private final ProfilePresenterImpl presenter;

    @Override
    public final void accept(List<String> ids) {
        for (String id : ids) com.orhanobut.logger.Logger.d(id);

        presenter.view.showBadges(ids);
    }

    MessageIdsConsumer(final ProfilePresenterImpl presenter) {
        this.presenter = presenter;
    }

}
