/*
 * Launcher and home screen. onCreate builds a FlightCheckManager and a MainPresenter, fills the
 * tab bar from MainContract.Tab, calls presenter.init and then honours any EXTRA_DIRECT_TO tab in
 * the intent. From then on the presenter drives the screen through the MainContract.View methods:
 * showContent swaps the tab fragment in the container, and openScreen or showCamera start separate
 * activities. Flight check callbacks make the presenter load the user, and a failure offers a
 * retry dialog. Promotions and tutorial labels arrive through EventBus @Subscribe methods; a
 * promotion waits in promotion and promotionPending until the activity is resumed.
 */
package com.ixberel.swag.feature.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.eventbus.LabelEvent;
import com.ixberel.swag.eventbus.TitleIdEvent;
import com.ixberel.swag.feature.chatroom.ChatListFragment;
import com.ixberel.swag.feature.covergirl.CoverGirlActivity;
import com.ixberel.swag.feature.explore.v2.ExploreFragment;
import com.ixberel.swag.feature.flightcheck.FlightCheckManager;
import com.ixberel.swag.feature.flightcheck.tutorial.PromotionProductActivity;
import com.ixberel.swag.feature.inbox.basic.InboxFragment;
import com.ixberel.swag.feature.inbox.feed.FeedFragment;
import com.ixberel.swag.feature.inbox.group.main.GroupInboxFragment;
import com.ixberel.swag.feature.login.LoginAction;
import com.ixberel.swag.feature.login.LoginActivity;
import com.ixberel.swag.feature.message.pack.view.FeaturedCollectionsActivity;
import com.ixberel.swag.feature.profile.self.MyProfileFragment;
import com.ixberel.swag.feature.tos.TermOfServiceDialog;
import com.ixberel.swag.firebase.DailyLoginEvent;
import com.ixberel.swag.utils.DialogFactory;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.TutorialFirstListener;
import com.ixberel.swag.widget.dialog.SwagDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The launcher and home screen: checks the session through its presenter and the flight check, then
 * shows one tab's content above the tab bar. Camera and shop open their own screens.
 */
public class MainActivity extends BaseActivity implements MainContract.View, FlightCheckManager.FlightCheckCallback,
        TermOfServiceDialog.TosListener {

    /**
     * Holds a serialized MainContract.Tab.
     */
    private static final String EXTRA_DIRECT_TO = "com.ixberel.swag.EXTRA_DIRECT_TO";

    CommonTabLayout mTab;
    MainContract.Presenter presenter;
    /** True while a tutorial dialog is up, so a second one is not stacked on it. */
    boolean refreshing;
    /** The last promotion pushed; shown by PromotionDialogRunnable while promotionPending. */
    DailyLoginEvent promotion;
    /**
     * Set by showPromotion; onResume posts PromotionDialogRunnable again while it stays true.
     */
    boolean promotionPending;

    /**
     * The tab whose content is in the container, which can differ from the highlighted tab after a
     * camera or shop tap; INBOX at start.
     */
    private MainContract.Tab currentTab = MainContract.Tab.INBOX;
    /**
     * Set by getCoverGirlUrl, cleared by showHome and showCoverGirl; isCoverGirlLoading reports
     * it.
     */
    private boolean coverGirlLoading;
    /**
     * True between onResume and onPause; promotions that arrive while it is false wait for the
     * next onResume.
     */
    private boolean resumed;
    /**
     * At most one loading dialog: showLoading dismisses the previous one first.
     */
    private MaterialDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTab = findViewById(R.id.tab_main);
        FlightCheckManager flightCheckManager = new FlightCheckManager(this, RepositoryProvider.createRepository(), this);
        // Created here directly, replacing anything setPresenter stored before.
        presenter = new MainPresenter(flightCheckManager, this);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        // One entry per constant in declaration order, so a Tab's ordinal equals its position in
        // the bar; setCurrentTab(ordinal) and values()[position] both depend on this.
        for (MainContract.Tab tab : MainContract.Tab.values()) {
            tabs.add(new MainTabView.TabConfig(this, tab, presenter).create());
        }
        mTab.setTabData(tabs);
        mTab.setCurrentTab(currentTab.ordinal());
        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The position maps back to a Tab, and the presenter chooses which show method to
                // call.
                presenter.onTabSelected(MainContract.Tab.values()[position]);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        presenter.init();
        // presenter.init can lead to showLogin, which finishes the activity; no tab switch is
        // attempted then.
        if (!isFinishing()) {
            handleDirectTo(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls, such as the profile reading EXTRA_SHOW_COLLECTION_TAB,
        // see the new extras.
        setIntent(intent);
        handleDirectTo(intent);
    }

    /**
     * Opens the tab that a notification, dialog or another screen asked for. An
     * EXTRA_SHOW_COLLECTION_TAB beside it stays in the intent for the profile to read.
     */
    private void handleDirectTo(Intent intent) {
        MainContract.Tab tab = (MainContract.Tab) intent.getSerializableExtra(EXTRA_DIRECT_TO);
        if (tab == null) {
            return;
        }
        // Removed so the same intent does not switch tabs a second time.
        intent.removeExtra(EXTRA_DIRECT_TO);
        if (tab == MainContract.Tab.INBOX) {
            // Inbox requests go through the presenter rather than selectTab.
            presenter.onInboxRequested(true);
        } else {
            selectTab(tab);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        presenter.loadUserIfNeeded();
        presenter.loadBadgeCount();
        if (presenter.isCoverGirlPending()) {
            // Cleared before showing, so the cover girl appears once per pending request.
            presenter.clearCoverGirlPending();
            showCoverGirl();
        }
        if (promotionPending && promotion != null) {
            // Posted to the tab view's queue, so the dialog opens after onResume has returned.
            mTab.post(new PromotionDialogRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super so promotions arriving from here on are only stored.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.markNotFirstLaunch();
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        // Dismissed so the dialog does not outlive its window.
        hideLoading();
        super.onDestroy();
    }

    private void selectTab(MainContract.Tab tab) {
        // Highlights the tab first; the presenter then decides what content to show.
        mTab.setCurrentTab(tab.ordinal());
        presenter.onTabSelected(tab);
    }

    /** Puts the fragment of a tab in the content area, unless that tab already shows it. */
    private void showContent(MainContract.Tab tab, Fragment fragment) {
        currentTab = tab;
        mTab.setCurrentTab(tab.ordinal());
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.layout_main_container);
        // Example: an InboxFragment already tagged "INBOX" is kept when INBOX is shown again, but
        // a FeedFragment for INBOX replaces it because the class differs.
        if (shown != null && shown.getClass() == fragment.getClass() && tab.name().equals(shown.getTag())) {
            return;
        }
        // commitAllowingStateLoss lets a switch after the state has been saved go through instead
        // of throwing; such a change is not kept in the saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_main_container, fragment, tab.name())
                .commitAllowingStateLoss();
    }

    /** Camera and shop are screens of their own: the tab bar goes back to the tab whose content shows. */
    private void openScreen(Intent intent) {
        // A camera or shop tap moved the highlight, so it goes back to the tab whose content
        // shows.
        mTab.setCurrentTab(currentTab.ordinal());
        startActivity(intent);
    }

    // MainContract.View

    @Override
    public void showLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("action", LoginAction.LOGIN);
        startActivity(intent);
        // Finished so Back from the login screen does not return here.
        finish();
    }

    @Override
    public void showLoginError() {
        showToast(getString(R.string.error_load_profile));
    }

    @Override
    public void showAuthError() {
        showToast(getString(R.string.error_me_null));
        showLogin();
    }

    @Override
    public void showHome() {
        coverGirlLoading = false;
        // Only an empty container gets a tab; content already showing is left in place.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_main_container) == null) {
            selectTab(currentTab);
        }
    }

    @Override
    public void showMainTabs() {
        selectTab(MainContract.Tab.INBOX);
    }

    @Override
    public boolean isFirstLaunch() {
        // Reads true until showWelcome writes false.
        return getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("first_launch", true);
    }

    /** The first-launch welcome; confirming it brings up the terms of service. */
    @Override
    public void showWelcome() {
        // Written before the dialog shows, so the welcome appears only once even if it is
        // dismissed.
        getSharedPreferences("main", Context.MODE_PRIVATE).edit().putBoolean("first_launch", false).apply();
        SwagDialog.Builder builder = new SwagDialog.Builder(this).setTitle(R.string.main_welcome_title)
                .setPositiveText(R.string.general_ok);
        builder.contentLayoutRes = R.layout.dialog_welcome;
        builder.positiveListener = new TutorialFirstListener(() ->
                new TermOfServiceDialog().show(getSupportFragmentManager(), TermOfServiceDialog.TAG));
        builder.build().show();
    }

    @Override
    public void setTabBadge(MainContract.Tab tab, int count) {
        // runOnUiThread makes the update run on the main thread whichever thread calls.
        runOnUiThread(new TabBadgeUpdater(this, count, tab));
    }

    /** During the tutorial a locked tab shows the mission dialog instead. */
    @Override
    public void navigateTo(String label) {
        // refreshing blocks a second tutorial dialog; this method and onLabelEvent pass different
        // callbacks for the same flag.
        if (!refreshing) {
            refreshing = true;
            DialogFactory.showTutorialMissionDialog(label, this, new FirstRefreshResetCallback(this)).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabelEvent(LabelEvent event) {
        if (!refreshing) {
            refreshing = true;
            DialogFactory.showTutorialMissionDialog(event.label, this, new SecondRefreshResetCallback(this)).show();
        }
    }

    @Override
    public void showChatTab() {
        showContent(MainContract.Tab.CHAT, new ChatListFragment());
    }

    @Override
    public void showShop() {
        openScreen(new Intent(this, FeaturedCollectionsActivity.class));
    }

    @Override
    public void showCamera() {
        // Same highlight reset as openScreen, but the camera opens through IntentNavigator.
        mTab.setCurrentTab(currentTab.ordinal());
        IntentNavigator.openCameraFrom(this, "base");
    }

    @Override
    public void showExplore() {
        showContent(MainContract.Tab.EXPLORE, new ExploreFragment());
    }

    @Override
    public void showProfile() {
        showContent(MainContract.Tab.PROFILE, MyProfileFragment.newInstance());
    }

    @Override
    public void showInboxBase() {
        showContent(MainContract.Tab.INBOX, InboxFragment.newInstance(Message.Source.INBOX));
    }

    @Override
    public void showInboxFeed() {
        showContent(MainContract.Tab.INBOX, new FeedFragment());
    }

    @Override
    public void showInboxGrouped() {
        showContent(MainContract.Tab.INBOX, new GroupInboxFragment());
    }

    @Override
    public void showChatInbox() {
        selectTab(MainContract.Tab.INBOX);
    }

    @Override
    public void showInboxReady() {
        DialogFactory.createTutorialCompleteDialog(this, new RefreshFinishCallback(this)).show();
    }

    @Override
    public void showRetryMessage() {
        showToast(getString(R.string.error_network_retry));
    }

    @Override
    public void showLoading() {
        hideLoading();
        loadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean isCoverGirlLoading() {
        return coverGirlLoading;
    }

    /** The launch image sized for this screen. */
    @Override
    public String getCoverGirlUrl() {
        // Calling this also marks the cover girl as loading. A 1080×1920 screen gives a URL ending
        // "/launch?w=1080&h=1920".
        coverGirlLoading = true;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return ApiHelper.host(ApiHelper.API_ROOT) + "/launch?w=" + metrics.widthPixels + "&h=" + metrics.heightPixels;
    }

    @Override
    public String getCoverGirlToken() {
        return RepositoryProvider.createRepository().getAuthManager().getToken();
    }

    @Override
    public void showCoverGirl() {
        coverGirlLoading = false;
        // showHome runs first so tab content is present beneath the cover girl screen when it
        // closes.
        showHome();
        Intent intent = new Intent(this, CoverGirlActivity.class);
        // The user object must be Parcelable for this cast to succeed.
        intent.putExtra("com.ixberel.swag.EXTRA_COVER_GIRL", (Parcelable) presenter.getUser());
        startActivity(intent);
        // Zero animations, so the cover girl appears without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void showPromotionProduct() {
        startActivity(new Intent(this, PromotionProductActivity.class));
    }

    // Pushed promotions

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyLoginEvent(DailyLoginEvent event) {
        showPromotion(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleIdEvent(TitleIdEvent event) {
        // A title id event is wrapped into a DailyLoginEvent and passes through the same URL
        // check.
        showPromotion(new DailyLoginEvent(event.id));
    }

    private void showPromotion(DailyLoginEvent event) {
        // Events without a URL are dropped and leave any stored promotion in place.
        if (event.url == null || event.url.isEmpty()) {
            return;
        }
        // A newer promotion replaces one that has not been shown yet.
        promotion = event;
        promotionPending = true;
        if (resumed) {
            mTab.post(new PromotionDialogRunnable(this));
        }
    }

    // FlightCheckManager.FlightCheckCallback

    @Override
    public void onPassed() {
        presenter.loadUser();
    }

    @Override
    public void onFinished(boolean hasPassedFlightCheck) {
        // Loads the user whatever hasPassedFlightCheck says.
        presenter.loadUser();
    }

    @Override
    public void onFailed(String message) {
        new MaterialDialog.Builder(this)
                .content(message == null ? getString(R.string.error_network) : message)
                .positiveText(R.string.retry)
                .cancelable(false)
                .onPositive((dialog, which) -> presenter.setFlightCheckLoading(true))
                .show();
    }

    /** Back or exit in a flight check form: the app cannot be used without passing it. */
    @Override
    public void onRefresh() {
        finish();
    }
}
