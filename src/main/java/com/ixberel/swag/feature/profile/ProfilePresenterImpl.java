/*
 * Drives the profile screen's logic. loadUser fetches a user by id or by username, and
 * UserLoadConsumer stores the result in the package-visible fields user, userId and isSelf. The
 * other methods read those fields, and the UI actions return early while user is null. Each load
 * or follow request returns its Disposable for the fragment to hold. The stream consumers in this
 * package call back into view, so the results are observed on the Android main thread.
 */
package com.ixberel.swag.feature.profile;

import android.text.TextUtils;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.UserFlagEvent;
import com.ixberel.swag.utils.Analytics;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.remoteconfig.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

public final class ProfilePresenterImpl implements ProfileContract.ProfilePresenter {

    /**
     * These fields stay null or false until the first user arrives. UserLoadConsumer writes them,
     * and FollowObserver also updates the following flag on user.
     */
    boolean isSelf;
    User user;
    String userId;
    private final Repository repository;
    final ProfileContract.ProfileView view;
    private String category;

    /**
     * Both lifecycle hooks do nothing here; each request method returns its own Disposable
     * instead.
     */
    @Override
    public final void subscribe() {
    }

    @Override
    public final void clearDisposables() {
    }

    public ProfilePresenterImpl(Repository repository, ProfileContract.ProfileView view, String category) {
        this.repository = repository;
        this.view = view;
        this.category = category;
    }

    @Override
    public final io.reactivex.disposables.Disposable loadUser(String key, String value) {
        io.reactivex.Observable<User> userObservable = null;
        view.showProgress();
        // Any key other than "id" or "username" leaves the observable null, so null is returned
        // and no request starts.
        if (key.equals("id")) {
            userObservable = repository.getUserProfile(value);
        } else if (key.equals("username")) {
            userObservable = repository.getUserProfileByName(value);
        }

        if (userObservable != null) {
            return userObservable
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new UserLoadConsumer(this), new ErrorConsumer(this),
                            new RefreshProfileAction(this));
        }
        return null;
    }

    @Override
    public final io.reactivex.disposables.Disposable loadStatus(String userId) {
        // Badge results go to MessageIdsConsumer. Errors are only printed, so a failed badge load
        // leaves the badge rows as they were.
        return repository.getUserBadges(userId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageIdsConsumer(this), Throwable::printStackTrace);
    }

    @Override
    public final io.reactivex.disposables.Disposable loadFollowState(String userId) {
        // The status value, the error and the completion each go to a separate consumer in this
        // package.
        return repository.getUserOnlineStatus(userId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OnlineStatusConsumer(this),
                        new LoadCompleteConsumer(this),
                        new ConditionalReloadAction(this));
    }

    @Override
    public final io.reactivex.disposables.Disposable subscribeUserUpdates(User user, io.reactivex.observers.DisposableCompletableObserver observer) {
        return repository.blockUser(user.getUserId(),
                observer);
    }

    @Override
    public final io.reactivex.disposables.Disposable follow() {
        // Uses the userId stored by UserLoadConsumer, so it depends on a user having loaded first.
        return repository.followOrUnfollowUser(userId, true,
                new FollowObserver(true));
    }

    @Override
    public final io.reactivex.disposables.Disposable unfollow(String userId) {
        return repository.followOrUnfollowUser(userId, false,
                new FollowObserver(false));
    }

    @Override
    public final void closeOnError() {
        view.closeScreen();
    }

    @Override
    public final void refreshUser() {
        if (user == null) {
            return;
        }
        view.updateFollowState(user, false);
    }

    @Override
    public final void onPrimaryAction() {
        if (user == null) {
            return;
        }
        if (isSelf) {
            view.openEditProfile();
        } else {
            view.toggleBio();
        }
    }

    @Override
    public final void onUserDetails() {
        if (user == null) {
            return;
        }
        view.showUserDetails(user);
    }

    @Override
    public final void trackProfileOpened() {

        // Tracking needs a category, a loaded user, and non-empty username and id. Example
        // properties are category "new", the username, the id, the status string built from the
        // online flag, and "have_status" or "no_status" depending on the remote config flag.
        if (TextUtils.isEmpty(category) || user == null) {
            return;
        }

        String username = user.getUsername();
        String userId = user.getUserId();
        Boolean online = user.getOnline();

        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(username) || TextUtils.isEmpty(userId)) {
            return;
        } else {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("category", category);
            eventParams.put("username", username);
            eventParams.put("id", userId);
            eventParams.put("user.status", AnalyticsEvents.toStatusString(online));
            eventParams.put("abtest_online.status", RemoteConfig.getInstance().isOnlineStatusEnabled() ?
                    "have_status" : "no_status");

            Analytics.getInstance().trackEventWithProperties("profile.opened", eventParams);
        }
    }

    /**
     * This is an inner class because onComplete reads and updates the presenter's user, isSelf and
     * view.
     */
    private final class FollowObserver extends io.reactivex.observers.DisposableCompletableObserver {

        private final boolean isFollow;

        @Override
        public final void onComplete() {
            // The stored flag is updated first, so the posted event and the isFollowing check
            // below both see the new state.
            user.setFollowing(isFollow);
            org.greenrobot.eventbus.EventBus.getDefault().post(new UserFlagEvent(user,
                    isFollow));
            // Only follows are sent to analytics; unfollows are not tracked.
            if (isFollow) {
                AnalyticsEvents.trackFollow("profile", user.getUsername(),
                        user.getUserId(),
                        user.getOnline());
            }
            // On the user's own profile the buttons stay unchanged. For others, a completed follow
            // updates the buttons and also opens the message state with showMessages true. An
            // unfollow only updates the buttons.
            if (!isSelf) {
                view.setFollowed(isFollow);
                if (user.isFollowing()) {
                    view.updateFollowState(user, true);
                }
            }
        }

        @Override
        public final void onError(Throwable e) {
            // A failed request is only printed, and both the stored flag and the UI keep their
            // previous state.
            e.printStackTrace();
        }

        public FollowObserver(boolean isFollow) {
            this.isFollow = isFollow;
        }

    }
}
