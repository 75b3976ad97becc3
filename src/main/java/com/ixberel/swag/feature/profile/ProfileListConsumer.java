/*
 * Handles one page of a paginated user list. It records the next-page link from the response
 * headers, parses the body as JSON into users, and appends them to the activity's pager adapter
 * before notifying it. Failures are rethrown unchanged, so the stream's error handler receives the
 * original exception.
 */
package com.ixberel.swag.feature.profile;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

final class ProfileListConsumer implements Consumer<okhttp3.Response> {

    private final ProfileActivity.NextPageLoader parent;

    @Override
    public final void accept(okhttp3.Response response) {
        try {
            // The link is stored before the body is parsed, so it is updated even when parsing
            // later fails.
            parent.activity.nextPageUrl = HttpUtils.getNextLink(response.headers());
            com.google.gson.Gson gson = new com.google.gson.Gson();
            Type type = new ProfileActivity.NextPageLoader.UserListType(parent).getType();
            okhttp3.ResponseBody body = response.body();
            if (body != null) {
                try {
                    List<User> users = gson.fromJson(body.string(), type);
                    com.orhanobut.logger.Logger.d("Add " + users.size());
                    parent.activity.pagerAdapter.users.addAll(users);
                    parent.activity.pagerAdapter.notifyDataSetChanged();
                } catch (IOException error) {
                    throw error;
                }
            } else {
                // A response without a body is reported as a NullPointerException carrying a
                // localized message.
                throw new NullPointerException(parent.activity.getString(R.string.error_empty_response_body));
            }
        } catch (Throwable thrown) {
            // Everything caught, including the checked IOException, is rethrown as is, without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    ProfileListConsumer(ProfileActivity.NextPageLoader parent) {
        this.parent = parent;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast does no check at run time, so any Throwable leaves
        // unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
