/*
 * Drives the main screen. init checks the stored JWT and either sends the user to login, refreshes
 * the token or reuses it, then starts flight check. loadUser fetches the current user, identifies
 * them to analytics, loads settings and the chat badge, then chooses between tabs, welcome, home
 * or a new cover girl. Each request's Disposable is kept in a field so release can dispose it. The
 * package's callback classes read and write the package-private fields (view, repository, user,
 * tutorialUnlockManager, flightCheckManager), and the cover-girl flow depends on the needsRefresh,
 * coverGirlPending and coverGirlShowing flags.
 */
package com.ixberel.swag.feature.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.auth0.android.jwt.JWT;
import com.crashlytics.android.Crashlytics;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.data.api.model.BadgeCount;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.flightcheck.FlightCheckManager;
import com.ixberel.swag.feature.flightcheck.tutorial.TabNavigator;
import com.ixberel.swag.feature.purchase.shop.FakeShopActivity;
import com.ixberel.swag.utils.Analytics;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.PreloadTask;
import com.ixberel.swag.utils.remoteconfig.RemoteConfig;
import com.ixberel.swag.utils.observer.CallbackObserver;

public final class MainPresenter implements MainContract.Presenter {

    /**
     * Holds one handle per request kind, and release disposes all six.
     */
    private io.reactivex.disposables.Disposable promotionDisposable, statusDisposable, loadDisposable, badgeDisposable, coverGirlDisposable, settingsDisposable;
    private AsyncTask prefetchTask;
    final Repository repository;
    final MainContract.View view;
    TutorialUnlockManager tutorialUnlockManager;
    User user;
    /**
     * needsRefresh starts true, loadUser sets it true again, and markNotFirstLaunch clears it.
     * showCoverGirl shows the cover girl only while it is true; otherwise it sets
     * coverGirlPending.
     */
    boolean needsRefresh = true, coverGirlPending = false, coverGirlShowing = false;
    private boolean appUpdated = false;
    FlightCheckManager flightCheckManager;

    public MainPresenter(FlightCheckManager flightCheckManager, MainContract.View view) {
        this.repository = RepositoryProvider.createRepository();
        this.tutorialUnlockManager = RepositoryProvider.createUserRepository();
        this.flightCheckManager = flightCheckManager;
        this.view = view;
    }

    @Override
    public final void init() {
        FakeShopActivity.isEnabled();
        int versionCode = repository.getVersionCode();
        // An update is detected when the current version code is above the stored one. For
        // example, 42 against a stored 41 is an update. The stored value is overwritten right
        // after, so the next init sees no update.
        appUpdated = versionCode > repository.getAppVersion();
        if (appUpdated) {
            // The prefetch task is kept so release can cancel it.
            prefetchTask = new PreloadTask().execute();
        }
        repository.setAppVersion(versionCode);
        String token = repository.getAuthManager().getToken();
        // An empty token means no session: flight check starts without loading and login is shown.
        if (token.isEmpty()) {
            setFlightCheckLoading(false);
            view.showLogin();
        } else {
            String storedToken = repository.getAuthManager().getToken();
            // Refresh an expired token, and always after an app update
            if (new JWT(storedToken).isExpired(0) || appUpdated) {
                // Here flight check is started later by JwtRefreshObserver.onComplete, after the
                // new token has been saved.
                repository.refreshToken(new JwtRefreshObserver(this));
            } else {
                // A token still valid at zero seconds of leeway is saved back unchanged, and
                // flight check starts at once with loading.
                repository.getAuthManager().saveToken(storedToken);
                setFlightCheckLoading(true);
            }
        }
    }

    @Override
    public final void loadUserIfNeeded() {
        // Fetches only when no current user is cached. UserLoadCallback stores the result and
        // ignores failures.
        if (Repository.getCurrentUser() == null) {
            HttpUtils.dispose(loadDisposable);
            loadDisposable = repository.fetchMe(new UserLoadCallback(this));
        }
    }

    @Override
    public final void loadUser() {
        // Unlike loadUserIfNeeded, this always refetches. It sets needsRefresh, so a cover girl
        // arriving later is shown rather than deferred.
        HttpUtils.dispose(this.loadDisposable);
        this.needsRefresh = true;
        this.loadDisposable = repository.fetchMe(new CallbackObserver<User>() {
            @Override
            public void onItem(User user) {
                repository.setCurrentUser(user);
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                // On failure the Facebook session is logged out and the error reported to
                // Crashlytics. The login error is then shown and home set behind it.
                com.facebook.login.LoginManager.getInstance().logOut();
                Crashlytics.logException(e);
                view.showLoginError();
                view.showHome();
            }

            @Override
            public void onCompleted() {
                // Reads back the user that onItem stored. A null or empty username sends the user
                // to login and skips everything below.
                User user = repository.getCurrentUser();
                if (user.getUsername() == null || user.getUsername() != null && user.getUsername().isEmpty()) {
                    view.showLogin();
                    return;
                }
                onLoginSuccess(user);
                loadBadgeCount();
                repository.onUserLoggedIn();
                // Order: a running tutorial shows tabs; first launch shows welcome and tabs; during
                // cooldown home is shown; otherwise a new cover girl is requested.
                if (tutorialUnlockManager.progress.tutorialEnabled) {
                    view.showMainTabs();
                } else if (view.isFirstLaunch()) {
                    view.showWelcome();
                    view.showMainTabs();
                    checkCoverGirl();
                } else if (isCoverGirlCoolingDown()) {
                    // During the cooldown no new cover girl is requested; only the promotion image
                    // check runs.
                    view.showHome();
                    checkCoverGirl();
                } else {
                    // Outside the cooldown a fresh cover girl is requested, and its response
                    // decides whether it shows now or is deferred.
                    requestCoverGirl();
                }
            }
        });
    }

    // Identifies the user with the analytics services and loads the user's settings
    void onLoginSuccess(User user) {
        com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel = Analytics.getInstance().mixpanel;
        mixpanel.getPeople().identify(user.getUserId());
        mixpanel.getPeople().setMap(user.toUserProperties());
        com.appsflyer.AppsFlyerLib.getInstance().setCustomerUserId(user.getUserId());
        com.appsflyer.AppsFlyerLib.getInstance().registerConversionListener(com.ixberel.swag.GlobalContext.getInstance(), new Repository.ConversionListener(repository));
        // subscribe with an Observer returns no handle, so doOnSubscribe captures it into
        // settingsDisposable. The previous settings load is disposed first.
        HttpUtils.dispose(settingsDisposable);
        repository.getSettings().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> settingsDisposable = d)
                .subscribe(new SettingsObserver(this));
    }

    @Override
    public final void loadBadgeCount() {
        // The previous badge request is disposed. Each result sets the CHAT tab badge to the chat
        // count, and errors are only printed.
        HttpUtils.dispose(this.badgeDisposable);
        this.badgeDisposable = this.repository.getChatBadgeCount(new CallbackObserver<BadgeCount>() {

            @Override
            public void onItem(BadgeCount item) {
                view.setTabBadge(MainContract.Tab.CHAT, item.getChatCount());
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public final void release() {
        // Disposes every request handle, cancels the prefetch without interrupting a running step
        // (cancel(false)), and flushes queued Mixpanel events. It also disposes the flight check
        // subscriptions while they are active and deletes old cache files.
        HttpUtils.dispose(this.promotionDisposable);
        HttpUtils.dispose(this.loadDisposable);
        HttpUtils.dispose(this.badgeDisposable);
        HttpUtils.dispose(this.statusDisposable);
        HttpUtils.dispose(this.coverGirlDisposable);
        HttpUtils.dispose(this.settingsDisposable);
        if (this.prefetchTask != null) {
            this.prefetchTask.cancel(false);
        }
        Analytics.getInstance().mixpanel.flush();
        if (HttpUtils.isActive(flightCheckManager.flightCheckSubscription)) {
            flightCheckManager.flightCheckSubscription.dispose();
        }
        if (HttpUtils.isActive(flightCheckManager.inboxSubscription)) {
            flightCheckManager.inboxSubscription.dispose();
        }
        this.repository.deleteOldCacheFiles();
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void markNotFirstLaunch() {
        // With needsRefresh cleared, the next showCoverGirl defers: it sets coverGirlPending and
        // shows home.
        needsRefresh = false;
    }

    @Override
    public final void clearCoverGirlPending() {
        coverGirlPending = false;
    }

    @Override
    public final boolean isCoverGirlPending() {
        return coverGirlPending;
    }

    @Override
    public final boolean isCoverGirlShowing() {
        return coverGirlShowing;
    }

    @Override
    public final User getUser() {
        return user;
    }

    @Override
    public final void onTabSelected(final MainContract.Tab tab) {
        // Tabs not listed here reach default and do nothing.
        switch (tab) {
            default:
                break;
            case INBOX:
                showInbox();
                break;
            case CHAT:
                // On onEnabled the view first navigates to the "chat" route and then shows the
                // tab. Only onDisabled tracks the analytics event.
                TabNavigator.navigate(new TabNavigator.TutorialCallback() {

                    @Override
                    public void onEnabled() {
                        view.navigateTo("chat");
                        view.showChatTab();
                    }

                    @Override
                    public void onDisabled() {
                        Analytics.getInstance().trackEvent("chat");
                        view.showChatTab();
                    }
                });
                break;
            case SHOP:
                // The shop's onEnabled path only navigates to "messagePackShop" and never calls
                // showShop.
                TabNavigator.navigate(new TabNavigator.TutorialCallback() {
                    @Override
                    public void onDisabled() {
                        view.showShop();
                    }

                    @Override
                    public void onEnabled() {
                        view.navigateTo("messagePackShop");
                    }
                });
                break;
            case CAMERA:
                view.showCamera();
                break;
            case EXPLORE:
                // Explore is tracked only while no tutorial is running.
                if (!tutorialUnlockManager.progress.tutorialEnabled) {
                    Analytics.getInstance().trackEvent("explore");
                }
                view.showExplore();
                break;
            case PROFILE:
                // Profile mirrors chat: the "personal" route on onEnabled, and the "self" event
                // tracked only on onDisabled.
                TabNavigator.navigate(new TabNavigator.TutorialCallback() {
                    @Override
                    public void onDisabled() {
                        Analytics.getInstance().trackEvent("self");
                        view.showProfile();
                    }

                    @Override
                    public void onEnabled() {
                        view.navigateTo("personal");
                        view.showProfile();
                    }
                });
                break;
        }
    }

    final void showInbox() {
        RemoteConfig.getInstance();
        // Remote config picks the layout and defaults to "v3". "v2" gives the feed, "v1" the base,
        // and any other value, "v3" included, the grouped inbox.
        String inboxVersion = RemoteConfig.getString("inbox_layout_android", "v3");
        com.orhanobut.logger.Logger.d("inbox version : " + inboxVersion);
        // A running tutorial always gets the base inbox, whatever the remote config says.
        if (tutorialUnlockManager.progress.tutorialEnabled) {
            view.showInboxBase();
            return;
        }
        switch (inboxVersion) {
            case "v2":
                AnalyticsEvents.trackInbox("feed");
                view.showInboxFeed();
                return;
            case "v1":
                AnalyticsEvents.trackInbox("base");
                view.showInboxBase();
                return;
            default:
                AnalyticsEvents.trackInbox("grouped");
                view.showInboxGrouped();
        }
    }

    @Override
    public final void setFlightCheckLoading(boolean loading) {
        flightCheckManager.start(loading);
    }

    @Override
    public final boolean isSessionFlagSet() {
        return this.tutorialUnlockManager.progress.tutorialEnabled;
    }

    @Override
    public final void loadPromotions() {
        // Loading stays visible until the request ends either way, because doFinally hides it on
        // success, error or dispose.
        this.view.showLoading();
        this.statusDisposable = this.repository.leaveTutorialBuyDiamonds()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(this.view::hideLoading)
                .subscribe(new AfterInitAction(this), new LoadErrorConsumer(this));
    }

    @Override
    public final void checkCoverGirl() {
        // Skipped while the tutorial runs, once the promotion is no longer pending, with no image
        // URL, or while a request is still active, so only one runs at a time.
        if (tutorialUnlockManager.progress.tutorialEnabled || tutorialUnlockManager.progress.promotionProduct == null || TextUtils.isEmpty(tutorialUnlockManager.getImageUrl()) || HttpUtils.isActive(promotionDisposable)) {
            return;
        }
        // PromotionImageConsumer stores the image as the logo bitmap and shows the product. Errors
        // are only printed, including the ApiRequestException it throws for a non-success status,
        // since Rx routes a throwing onNext consumer to the error consumer.
        promotionDisposable = repository.getApiResponse(tutorialUnlockManager.getImageUrl())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PromotionImageConsumer(this), Throwable::printStackTrace);
    }

    @Override
    public void onInboxRequested(boolean inbox) {
        // The ready inbox needs both isComplete() and progress.tutorialEnabled to be true.
        if (!tutorialUnlockManager.isComplete() || !tutorialUnlockManager.progress.tutorialEnabled) {
            // If either condition is false, a true inbox argument shows the chat inbox and false
            // navigates to the "inbox" route.
            if (inbox) {
                view.showChatInbox();
            } else {
                view.navigateTo("inbox");
            }
        } else {
            view.showInboxReady();
        }
    }

    private boolean isCoverGirlCoolingDown() {
        com.orhanobut.logger.Logger.d("Cover girl last shows up time = " + repository.getCoverGirlShowTime());
        com.orhanobut.logger.Logger.d("Cover girl differs " + (System.currentTimeMillis() - repository.getCoverGirlShowTime()));
        // A show time in the future (e.g. after a clock change) is reset
        if (System.currentTimeMillis() - repository.getCoverGirlShowTime() < 0) {
            repository.setCoverGirlShowTime(0L);
        }
        // The cover girl is cooling down while the elapsed milliseconds stay below the remote
        // COVER_GIRL_COOLDOWN_SECONDS times 1000. For example, a cooldown of 3600 with the last
        // show 30 minutes ago gives 1,800,000 < 3,600,000, so it is still cooling down. A show
        // time reset to 0 makes the elapsed time huge, so it is not.
        return System.currentTimeMillis() - repository.getCoverGirlShowTime() < com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("COVER_GIRL_COOLDOWN_SECONDS") * 1000L;
    }

    private void requestCoverGirl() {
        // Skips while the view reports a cover girl already loading. CoverGirlImageConsumer and
        // PromoLinkCallback are both handed to the response, and the latter may end in
        // showCoverGirl.
        if (!view.isCoverGirlLoading()) {
            coverGirlDisposable = repository.loadCoverGirl(view.getCoverGirlUrl(), view.getCoverGirlToken(),
                    new CoverGirlImageConsumer(this), new PromoLinkCallback(this));
        }
    }

    void showCoverGirl() {
        if (needsRefresh) {
            // Recording the show time starts the cooldown that isCoverGirlCoolingDown measures.
            repository.setCoverGirlShowTime(System.currentTimeMillis());
            coverGirlShowing = true;
            view.showCoverGirl();
        } else {
            // A deferred cover girl is only flagged. The view reads the flag through
            // isCoverGirlPending and clears it with clearCoverGirlPending.
            coverGirlPending = true;
            view.showHome();
        }
    }
}
