/*
 * On click, calls TabNavigator.navigate with the key "explore" and a TutorialCallback built on the
 * owning fragment.
 */
package com.ixberel.swag.feature.explore.v2;

import android.view.View;

import com.ixberel.swag.feature.flightcheck.tutorial.TabNavigator;

final class ExploreTutorialClickListener implements View.OnClickListener {
    private final ExploreFragment fragment;

    ExploreTutorialClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TabNavigator.navigate("explore", new ExploreFragment.TutorialCallback(this.fragment));
    }
}
