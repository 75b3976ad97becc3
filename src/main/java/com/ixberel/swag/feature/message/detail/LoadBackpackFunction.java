package com.ixberel.swag.feature.message.detail;

import com.ixberel.swag.R;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.functions.Function;

/**
 * Stores the current user on the fragment and in Repository, then returns the backpack request.
 */
final class LoadBackpackFunction implements Function {
    private final MessageDetailFragment fragment;

    LoadBackpackFunction(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(Object o) {
        User user = (User) o;
        // A null user yields an error result carrying the download error text, and no request is
        // made.
        if (user == null) {
            return io.reactivex.Observable.error(new NullPointerException(this.fragment.getString(R.string.error_downloading)));
        }
        this.fragment.currentUser = user;
        Repository.setCurrentUser(this.fragment.currentUser);
        return ApiHelper.getApi(this.fragment.getActivity()).getBackpack();
    }
}
