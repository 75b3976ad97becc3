package com.ixberel.swag.feature.explore.v2;

import com.ixberel.swag.feature.flightcheck.tutorial.TabNavigator;

/**
 * When the tab tutorial completes, calls addFivePurples on the explore view.
 */
final class ExploreFragment$TutorialCallback extends TabNavigator.Callback {

    @Override
    public final void onComplete() {
        fragment.presenter.view.addFivePurples();
    }

    ExploreFragment$TutorialCallback(ExploreFragment exploreFragment) {
        super();
        this.fragment = exploreFragment;
    }

    final ExploreFragment fragment;
}
