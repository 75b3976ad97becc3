/*
 * Sends an unblock request for one user when its view is clicked. The adapter's context is used to
 * get the API. The request runs on RxJava's io scheduler and its result arrives on the Android
 * main thread, so the observer can update views directly.
 */
package com.ixberel.swag.adapter;

import android.view.View;

import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;

final class UnblockUserListener
        implements View.OnClickListener {
    private final BlockUserAdapter adapter;

    private final User user;

    @Override
    public final void onClick(View view) {
        BlockUserAdapter adapter = this.adapter;
        final User user = this.user;

        // The unblock result goes to UnblockObserver, which receives both the adapter and this
        // user.
        ApiHelper.getApi(adapter.context).unblockUser(user.getUserId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new UnblockObserver(adapter,
                user));
    }

    UnblockUserListener(BlockUserAdapter adapter,
                        User user) {

        this.adapter = adapter;
        this.user = user;
    }
}
