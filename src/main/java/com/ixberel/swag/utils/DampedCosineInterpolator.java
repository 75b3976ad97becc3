/*
 * An animation interpolator whose output is 1 minus an exponentially decaying cosine. It starts at
 * 0 for f = 0, since e^0·cos 0 = 1, and then swings around 1 with shrinking overshoots.
 */
package com.ixberel.swag.utils;

import android.view.animation.Interpolator;

public final class DampedCosineInterpolator implements Interpolator {

    private double amplitude;
    private double frequency;

    public DampedCosineInterpolator() {
        this.amplitude = 1.0;
        this.frequency = 10.0;
    }

    /**
     * Only the overload matters; the byte value is not read. The smaller amplitude decays five
     * times faster, so at f = 1 the result is about 1 − e^-5·cos 20 ≈ 0.997, while the default
     * gives 1 + e^-1·0.839 ≈ 1.31.
     */
    public DampedCosineInterpolator(byte highFrequency) {
        this.amplitude = 0.2;
        this.frequency = 20.0;
    }

    // 1 - e^(-f / amplitude) * cos(frequency * f)
    @Override
    public final float getInterpolation(float f) {
        return (float) (-1.0 * Math.pow(Math.E, -f / this.amplitude) * Math.cos(this.frequency * f) + 1.0);
    }
}
