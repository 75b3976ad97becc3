/*
 * Observer for a completable unblock request. On success it removes the user from the adapter's
 * shared list, redraws every row and posts a UserEvent with false on the default EventBus. On
 * failure it only prints the stack trace, so the row stays.
 */
package com.ixberel.swag.adapter;

import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.UserEvent;

final class UnblockObserver extends io.reactivex.observers.DisposableCompletableObserver {
    final BlockUserAdapter adapter;
    final User user;

    UnblockObserver(BlockUserAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onComplete() {
        // List.remove matches by equals; if the user is no longer in the list, nothing is removed,
        // but the refresh and event still happen.
        this.adapter.users.remove(this.user);
        // The whole list is redrawn because the removed row's position is not tracked.
        this.adapter.notifyDataSetChanged();
        org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent(this.user, false));
    }

    @Override
    public final void onError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
