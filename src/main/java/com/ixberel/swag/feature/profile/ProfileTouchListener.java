/*
 * Shared touch listener that reports a touch as consumed whenever ProfileFragment.isLayoutReady
 * returns true, and in that case the view's own touch handling does not run.
 */
package com.ixberel.swag.feature.profile;

import android.view.MotionEvent;
import android.view.View;

final class ProfileTouchListener implements View.OnTouchListener {

    static final View.OnTouchListener INSTANCE = new ProfileTouchListener();

    private ProfileTouchListener() {
        super();
    }

    @Override
    public final boolean onTouch(View ignored, MotionEvent event) {
        return ProfileFragment.isLayoutReady();
    }

}
