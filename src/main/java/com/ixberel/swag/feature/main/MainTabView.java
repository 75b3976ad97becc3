/*
 * Builds clickable tab views for the main screen's tab bar and gives the tab layout library their
 * icons and title through CustomTabEntity. A TabConfig is built first from a tab and a listener.
 * Its create() then constructs the view and passes the config to setAttrs, the only place the
 * view's config is set. Clicks go to the config's listener along with the config's tab, and the
 * icon and title getters read straight from that same config.
 */
package com.ixberel.swag.feature.main;

import android.content.Context;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.ixberel.swag.R;

public final class MainTabView extends View implements View.OnClickListener, CustomTabEntity {
    /**
     * Set by setAttrs and read by every getter and by onClick. The constructor is private, so
     * views come from TabConfig.create, which sets this field before returning the view.
     */
    com.ixberel.swag.feature.main.MainTabView.TabConfig config;

    private MainTabView(Context context) {
        super(context);
    }

    /**
     * Stores the config and registers the view as its own click listener, so clicks reach onClick
     * only after this call.
     */
    public final void setAttrs(com.ixberel.swag.feature.main.MainTabView.TabConfig tabConfig) {
        this.config = tabConfig;
        setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        config.listener.onTabSelected(config.tab);
    }

    @Override
    public final int getTabSelectedIcon() {
        return this.config.selectedIcon;
    }

    @Override
    public final int getTabUnselectedIcon() {
        return this.config.unselectedIcon;
    }

    @Override
    public final String getTabTitle() {
        return this.config.title;
    }

    public static final class TabConfig {
        final MainContract.Tab tab;
        final MainContract.TabListener listener;
        String title;
        int selectedIcon;
        int unselectedIcon;
        private final Context context;

        public TabConfig(Context context, MainContract.Tab tab, MainContract.TabListener tabListener) {
            this.context = context;
            this.tab = tab;
            this.listener = tabListener;
            // The title starts empty, and getTabTitle returns it unchanged unless package code
            // assigns the field.
            this.title = "";
            // Maps each tab to its highlighted drawable. A tab not listed here falls to the
            // default and gets -1 instead of a drawable id.
            switch (tab) {
                case EXPLORE:
                    this.selectedIcon = R.drawable.explore_on;
                    break;
                case CAMERA:
                    this.selectedIcon = R.drawable.camera_down;
                    break;
                case SHOP:
                    this.selectedIcon = R.drawable.btn_tab_shop_active;
                    break;
                case CHAT:
                    this.selectedIcon = R.drawable.chat_on;
                    break;
                case INBOX:
                    this.selectedIcon = R.drawable.inbox_on;
                    break;
                case PROFILE:
                    this.selectedIcon = R.drawable.profile_on;
                    break;
                default:
                    this.selectedIcon = -1;
            }
            // Same mapping for the idle icon. For example, EXPLORE gets explore here and
            // explore_on above.
            switch (tab) {
                case EXPLORE:
                    this.unselectedIcon = R.drawable.explore;
                    break;
                case CAMERA:
                    this.unselectedIcon = R.drawable.camera;
                    break;
                case SHOP:
                    this.unselectedIcon = R.drawable.btn_tab_shop;
                    break;
                case CHAT:
                    this.unselectedIcon = R.drawable.chat;
                    break;
                case INBOX:
                    this.unselectedIcon = R.drawable.inbox;
                    break;
                case PROFILE:
                    this.unselectedIcon = R.drawable.profile;
                    break;
                default:
                    this.unselectedIcon = -1;
            }
        }

        /**
         * Builds a new view on each call, using the context given to the constructor, and binds
         * this config to it. Calling it twice gives two views that share one config.
         */
        public final com.ixberel.swag.feature.main.MainTabView create() {
            com.ixberel.swag.feature.main.MainTabView mainTabView = new com.ixberel.swag.feature.main.MainTabView(this.context);
            mainTabView.setAttrs(this);
            return mainTabView;
        }
    }
}
