/*
 * MVP contract for the profile screen, pairing the view's display calls with the presenter's
 * actions. Six presenter methods return a Disposable so the caller can cancel the work, and the
 * presenter is also a Disposer.
 */
package com.ixberel.swag.feature.profile;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface ProfileContract {

    interface ProfileView extends MvpView<ProfilePresenter> {
        void showFollowState(boolean isSelf, User user);

        void showUserDetails(User user);

        void updateFollowState(User user, boolean isFollowed);

        void hideProgress();

        /**
         * Receives the finished label: the plain offline text or a time-ago string.
         */
        void showOffline(String text);

        void setFollowed(boolean isFollowed);

        void showEmptyState();

        void hideOnline();

        void showProfile(boolean isSelf, User user);

        void showBadges(List<String> itemIds);

        void toggleBio();

        void openEditProfile();

        /**
         * Checked before tracking a profile opening, so tracking is skipped while the view is not
         * ready.
         */
        boolean isReady();

        void showOnline();

        void showProgress();

        void closeScreen();
    }

    interface ProfilePresenter extends Disposer {

        Disposable loadStatus(String userId);

        Disposable loadFollowState(String userId);

        Disposable follow();

        Disposable unfollow(String targetId);

        Disposable loadUser(String userId, String username);

        void trackProfileOpened();

        Disposable subscribeUserUpdates(User user, io.reactivex.observers.DisposableCompletableObserver observer);

        void refreshUser();

        void closeOnError();

        void onPrimaryAction();

        void onUserDetails();

    }

}
