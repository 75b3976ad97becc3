/*
 * Sets the view's layout height to each animated integer and requests layout, so collapseView's
 * animator shrinks the view from its measured height to 0 frame by frame.
 */
package com.ixberel.swag.utils;

import android.animation.ValueAnimator;
import android.view.View;

final class CollapseHeightListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    CollapseHeightListener(final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final View view = this.view;

        // The cast needs an integer animator such as ValueAnimator.ofInt. A float animator would
        // throw ClassCastException here.
        final Integer value = (Integer) animation.getAnimatedValue();
        view.getLayoutParams().height = value;
        view.requestLayout();
    }
}
