package com.ixberel.swag.feature.profile;

import io.reactivex.functions.Consumer;

import java.util.List;

final class MessageIdsConsumer implements Consumer {

    private final ProfilePresenterImpl presenter;

    @Override
    public final void accept(Object itemIds) {
        // The cast is unchecked; input that is not a List throws before any badge is shown.
        final List<String> ids = (List<String>) itemIds;

        for (String aid : ids) com.orhanobut.logger.Logger.d(aid);

        presenter.view.showBadges(ids);
    }

    MessageIdsConsumer(final ProfilePresenterImpl presenter) {
        this.presenter = presenter;
    }

}
