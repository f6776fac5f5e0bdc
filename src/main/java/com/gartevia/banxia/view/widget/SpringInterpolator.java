/*
 * Spring-like interpolator: overshoots the end value and settles on it in damped swings. The
 * factor sets the swing period (smaller means faster, more swings).
 */
package com.gartevia.banxia.view.widget;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {

    private final float mFactor;

    public SpringInterpolator(float factor) {
        mFactor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - mFactor / 4) * (2 * Math.PI) / mFactor) + 1);
    }
}
