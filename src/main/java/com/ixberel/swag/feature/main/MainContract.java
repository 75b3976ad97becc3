/*
 * Declares the home screen's MVP contract and holds no logic of its own. The Presenter drives the
 * View, which offers show and query calls for login, tabs, inbox states, loading, and cover-girl
 * and promotion content. Because Presenter extends TabListener, it also receives tab taps.
 */
package com.ixberel.swag.feature.main;

import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.User;

/**
 * The home screen's tabs and its view/presenter pair. The order of Tab is the order of the tab bar.
 */
public interface MainContract {

    enum Tab {
        EXPLORE, CAMERA, SHOP, CHAT, INBOX, PROFILE
    }

    /**
     * A single callback for a tab choice. Presenter extends it, so any presenter implementation is
     * also the tab listener.
     */
    interface TabListener {
        void onTabSelected(Tab tab);
    }

    /**
     * The view is typed to this contract's Presenter through MvpView, which pairs each view with
     * its presenter.
     */
    interface View extends MvpView<Presenter> {
        void showLogin();

        void showLoginError();

        void showAuthError();

        void showHome();

        void showMainTabs();

        boolean isFirstLaunch();

        void showWelcome();

        void setTabBadge(Tab tab, int count);

        void navigateTo(String label);

        void showChatTab();

        void showShop();

        void showCamera();

        void showExplore();

        void showProfile();

        void showInboxBase();

        void showInboxFeed();

        void showInboxGrouped();

        void showChatInbox();

        void showInboxReady();

        void showRetryMessage();

        void showLoading();

        void hideLoading();

        boolean isCoverGirlLoading();

        String getCoverGirlUrl();

        String getCoverGirlToken();

        void showCoverGirl();

        void showPromotionProduct();
    }

    /**
     * Lifecycle calls such as init, onStop and release sit beside the data loads, and this
     * contract fixes no order between them.
     */
    interface Presenter extends TabListener {
        void init();

        void loadUserIfNeeded();

        void loadUser();

        void loadBadgeCount();

        void release();

        void onStop();

        void markNotFirstLaunch();

        void clearCoverGirlPending();

        boolean isCoverGirlPending();

        boolean isCoverGirlShowing();

        User getUser();

        void setFlightCheckLoading(boolean loading);

        boolean isSessionFlagSet();

        void loadPromotions();

        void checkCoverGirl();

        void onInboxRequested(boolean inbox);
    }
}
