/*
 * A step in a chain that receives the current user and switches to the backpack request. It
 * records the user on the fragment and in Repository, then returns the getBackpack observable.
 */
package com.ixberel.swag.feature.message.detail;

import com.google.gson.JsonObject;
import com.ixberel.swag.R;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.Response;

final class LoadBackpackFunction implements Function<User, Observable<Response<JsonObject>>> {
    private final MessageDetailFragment fragment;

    LoadBackpackFunction(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<Response<JsonObject>> apply(User user) {
        // A null user becomes an error observable carrying error_downloading as its message, so
        // the chain fails instead of requesting the backpack.
        if (user == null) {
            return Observable.error(new NullPointerException(this.fragment.getString(R.string.error_downloading)));
        }
        this.fragment.currentUser = user;
        Repository.setCurrentUser(this.fragment.currentUser);
        return ApiHelper.getApi(this.fragment.getActivity()).getBackpack();
    }
}
