/*
 * Keeps SVGA playback alive in recycled lists: every attach restarts the animation, and detaching
 * does nothing. The base class's detach handling runs only when the owner calls
 * onDetachedFromWindowSuper.
 */
package com.gartevia.banxia.view.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SvgImageViewForRecycle extends SvgImageViewNormal {
    public SvgImageViewForRecycle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SvgImageViewForRecycle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SvgImageViewForRecycle(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
    }
    public void onDetachedFromWindowSuper() {
        super.onDetachedFromWindow();
    }
}
