package com.ixberel.swag.adapter;

import android.view.View;

import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;

/**
 * Click handler for one blocked user's row. It holds the adapter for its context and for the
 * result handler.
 */
final class UnblockUserListener
        implements View.OnClickListener {
    private final BlockUserAdapter adapter;

    private final User user;

    @Override
    public final void onClick(View view) {
        BlockUserAdapter adapter = this.adapter;
        final User user = this.user;

        // The unblock result goes to BlockUserAdapter$1, which receives both the adapter and this
        // user.
        ApiHelper.getApi(adapter.context).unblockUser(user.getUserId()).b(io.reactivex.schedulers.Schedulers.io()).a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).a(new BlockUserAdapter$1(adapter,
                user));
    }

    UnblockUserListener(BlockUserAdapter adapter,
                        User user) {

        this.adapter = adapter;
        this.user = user;
    }
}
