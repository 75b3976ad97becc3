/*
 * Maps the current user to the backpack request. A null user becomes an error stream with a
 * localized message. Otherwise the user is shared with the activity, the repository and the gift
 * presenter before the backpack API call is returned.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.R;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class UserToBackpackMapper implements Function<User, Observable<retrofit2.Response<com.google.gson.JsonObject>>> {
    private final ChatRoomActivity activity;

    UserToBackpackMapper(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Observable<retrofit2.Response<com.google.gson.JsonObject>> apply(User user) {
        ChatRoomActivity activity = this.activity;
        // Returns an error stream instead of throwing, so the failure reaches the subscriber's
        // error handler.
        if (((User) user) == null) {
            return Observable.error(new NullPointerException(activity.getString(R.string.error_downloading)));
        }
        activity.me = (User) user;
        Repository.setCurrentUser(activity.me);
        // The gift presenter's point check reads this user, so it must be set before any gift can
        // be sent.
        activity.giftPresenter.user = activity.me;
        return ApiHelper.getApi(activity).getBackpack();
    }
}
