/*
 * CoordinatorLayout behavior for a profile screen's top bar over a collapsing header
 * (an AppBarLayout). As the header scrolls it works out how far it has collapsed, from 0 (open)
 * to 1 (collapsed), and tells the HeadShowWhiteListener whenever the bar should switch look:
 * white (transparent bar with light icons over the header) while less than half collapsed, plain
 * otherwise.
 */
package com.gartevia.banxia.view.my.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class StateBarTempBehavior extends CoordinatorLayout.Behavior<View> {

    public interface HeadShowWhiteListener {
        void showColor(boolean isWhite, float p);
    }

    private HeadShowWhiteListener mListener;
    private Boolean mWhite;

    public StateBarTempBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadShowWhiteListener(HeadShowWhiteListener listener) {
        mListener = listener;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        int range = ((AppBarLayout) dependency).getTotalScrollRange();
        float p = range > 0 ? Math.min(1f, -dependency.getTop() / (float) range) : 0f;
        boolean white = p < 0.5f;
        if (mListener != null && (mWhite == null || mWhite != white)) {
            mWhite = white;
            mListener.showColor(white, p);
        }
        return false;
    }
}
