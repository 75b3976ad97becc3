/*
 * Opens ProfileActivity for a chosen user with the category's user list as context. The list, the
 * user's position in it, the fragment's next page link and the category go into the intent, which
 * is started with a transition.
 */
package com.ixberel.swag.feature.explore.v2;

import android.content.Intent;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.profile.ProfileActivity;
import com.ixberel.swag.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

final class OpenProfileAction implements ActivityConsumer {
    private final ExploreFragment.UserRowListener owner;
    private final List<User> users;
    private final User user;
    private final String category;

    OpenProfileAction(ExploreFragment.UserRowListener owner, List<User> users, User user, String category) {
        this.owner = owner;
        this.users = users;
        this.user = user;
        this.category = category;
    }

    @Override
    public final void accept(BaseActivity activity) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes that
        // type.
        intent.putParcelableArrayListExtra("exploreList", new ArrayList<>(this.users));
        // indexOf gives -1 when the user is absent from the list.
        intent.putExtra("exploreListIndex", this.users.indexOf(this.user));
        // The next link is read from the fragment, not from the category.
        intent.putExtra("exploreListNextPageUrl", this.owner.fragment.nextPageUrl);
        intent.putExtra("com.ixberel.swag.EXTRA_CATEGORY", this.category);
        IntentNavigator.startIntentWithTransition(activity, intent);
    }
}
