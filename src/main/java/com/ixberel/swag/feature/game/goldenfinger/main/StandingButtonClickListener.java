/*
 * Forwards a tap on one standing button, together with the URL it was built for, to the activity's
 * presenter.
 */
package com.ixberel.swag.feature.game.goldenfinger.main;

import android.view.View;

final class StandingButtonClickListener implements View.OnClickListener {
    private final GoldenFingerMainActivity activity;
    private final String url;

    StandingButtonClickListener(GoldenFingerMainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        activity.presenter.onStandingClick(url);
    }
}
