/*
 * Entry points for simple view animations. showView and hideView post fade runnables to the view's
 * queue. expandView and collapseView measure the view's natural height and run an integer
 * ValueAnimator whose listener rewrites the layout height, and scaleView runs a 300 ms
 * ScaleAnimation.
 */
package com.ixberel.swag.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

public final class ViewAnimations {

    public static void showView(final View view) {
        view.post(new FadeInRunnable(view));
    }

    public static void hideView(final View view) {
        view.post(new FadeOutRunnable(view));
    }

    public static void expandView(View view) {
        // UNSPECIFIED specs let the view measure its content height with no parent limit. That
        // measured height is the size it expands to.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec, heightSpec);
        view.setVisibility(View.VISIBLE);

        // Starts from the current height, for example 0 when the view is collapsed.
        ValueAnimator mAnimator = ValueAnimator.ofInt(view.getHeight(), view.getMeasuredHeight());
        mAnimator.addUpdateListener(new ExpandHeightListener(view));
        mAnimator.setInterpolator(new DecelerateInterpolator());
        // The duration grows with height in density-independent units. For example, 400 px at
        // density 2.0 gives 400 × 1.25 / 2 = 250 ms.
        mAnimator.setDuration((int) ((view.getMeasuredHeight() * 1.25) / ScreenUtil.DensityUtil.getDensity()));
        mAnimator.start();
    }

    public static void collapseView(View view) {

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec, heightSpec);
        view.setVisibility(View.VISIBLE);
        // The collapse starts from the measured content height, not the view's current height.
        ValueAnimator mAnimator = ValueAnimator.ofInt(view.getMeasuredHeight(), 0);
        mAnimator.addUpdateListener(new CollapseHeightListener(view));
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.setDuration((int) ((view.getMeasuredHeight() * 1.25) / ScreenUtil.DensityUtil.getDensity()));
        mAnimator.start();

    }

    public static void scaleView(View v, float startScale, float endScale, float startAlpha, float endAlpha) {

        // The four arguments are ScaleAnimation's fromX, toX, fromY and toY, so startAlpha and
        // endAlpha set the vertical scale.
        ScaleAnimation scale = new ScaleAnimation(startScale, endScale, startAlpha, endAlpha);
        scale.setDuration(300);
        // fillAfter keeps the final scale applied after the animation ends.
        scale.setFillAfter(true);
        scale.setInterpolator(new DecelerateInterpolator());
        v.startAnimation(scale);
    }
}
