package com.ixberel.swag.feature.explore.v2;

import com.ixberel.swag.feature.flightcheck.tutorial.TabNavigator;

/**
 * When the tab tutorial completes, calls openUserSearch on the explore view.
 */
final class ExploreFragment$TutorialCallback extends TabNavigator.TutorialAction {

    @Override
    public final void onFallback() {
        fragment.presenter.view.openUserSearch();
    }

    ExploreFragment$TutorialCallback(ExploreFragment exploreFragment) {
        super();
        this.fragment = exploreFragment;
    }

    final ExploreFragment fragment;
}
