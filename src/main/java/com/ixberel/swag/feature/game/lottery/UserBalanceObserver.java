/*
 * Stores the user fetched by ScratchCardFunction as the current user and logs its points;
 * completion and errors are ignored, so a failed fetch leaves the cached balance unchanged.
 */
package com.ixberel.swag.feature.game.lottery;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;

final class UserBalanceObserver extends io.reactivex.observers.DisposableObserver<User> {
    final LotteryPresenter presenter;

    @Override
    public final void onNext(User user) {
        com.orhanobut.logger.Logger.d(user.getBalances().getPoints());
        Repository repository = presenter.repository;
        Repository.setCurrentUser(user);
    }

    UserBalanceObserver(LotteryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
    }
}
