/*
 * Sets the view's layout height to each animated integer and requests layout, so expandView's
 * animator grows the view from its current height to its measured height.
 */
package com.ixberel.swag.utils;

import android.animation.ValueAnimator;
import android.view.View;

final class ExpandHeightListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    ExpandHeightListener(final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final View view = this.view;

        final Integer value = (Integer) animation.getAnimatedValue();
        view.getLayoutParams().height = value;
        view.requestLayout();
    }
}
