/*
 * Starts a prepared expand or collapse animation on the layout's content view, after first setting
 * the layout's animation listener and duration from that animation.
 */
package com.ixberel.swag.widget;

import android.view.animation.Animation;

final class ExpandAnimationRunnable implements Runnable {
    private final ExpandableLayout.ToggleHandler expandableLayoutItem;
    private final Animation animation;

    @Override
    public final void run() {
        ExpandableLayout.ToggleHandler handler = this.expandableLayoutItem;
        Animation animation = this.animation;
        handler.expandableLayout.setAnimationListener(animation);
        handler.expandableLayout.setAnimDuration(animation);
        handler.expandableLayout.contentLayout.startAnimation(animation);
        // The expanded flag flips as soon as the animation starts, not when it ends.
        handler.expandableLayout.expanded = !handler.expandableLayout.expanded;
    }

    ExpandAnimationRunnable(ExpandableLayout.ToggleHandler expandableLayoutItem, Animation animation) {
        this.expandableLayoutItem = expandableLayoutItem;
        this.animation = animation;
    }
}
