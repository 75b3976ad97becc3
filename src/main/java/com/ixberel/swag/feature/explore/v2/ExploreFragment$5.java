package com.ixberel.swag.feature.explore.v2;

import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.AnalyticsEvents;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.List;

/**
 * Explore rows report here: a follow tap follows the user, a tap on a user opens the profile pager
 * over the list shown.
 */
final class ExploreFragment$5 implements ExploreUserListener {
    final ExploreFragment fragment;

    ExploreFragment$5(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFollowChanged(User user, boolean followed) {
        RepositoryProvider.createRepository().followOrUnfollowUser(user.getUserId(), followed, new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                user.setFollowing(followed);
                AnalyticsEvents.trackFollow("explore", user.getUsername(), user.getUserId(), user.getOnline());
            }

            @Override
            public void onError(Throwable e) {
                fragment.showError(e);
            }
        });
    }

    @Override
    public void onUserSelected(List<User> users, String category, User user) {
        fragment.withActivity(new OpenProfileAction(this, users, user, category));
    }
}
