/*
 * Pairs the cover screen's view with its presenter. The view only displays content and runs the
 * timer. The presenter decides when the screen closes, what image is shown and how a follow is
 * sent, and releases its work on detach.
 */
package com.ixberel.swag.feature.covergirl;

import android.graphics.Bitmap;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.User;

public interface CoverGirlContract {
    interface CoverGirlView extends MvpView<CoverGirlPresenterContract> {
        void close();
        void showCoverImage(Bitmap image);
        void startCountdown();
        void showFollowedState();
    }

    interface CoverGirlPresenterContract extends Disposer {
        void onCountdownFinished();
        void loadCover();
        void follow(User user);
        void detach();
    }
}
