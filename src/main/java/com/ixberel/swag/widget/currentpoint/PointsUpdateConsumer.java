package com.ixberel.swag.widget.currentpoint;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.functions.Consumer;

final class PointsUpdateConsumer implements Consumer {

    private final CurrentPointPresenterImpl presenter;

    PointsUpdateConsumer(CurrentPointPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object user) {
        Repository.setCurrentUser((User) user);
        presenter.showPoints(Repository.getCurrentUser());
    }
}
