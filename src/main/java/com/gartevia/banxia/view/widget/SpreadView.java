/*
 * Matching screens' spread effect: rings that grow from the centre and fade out as they reach the
 * edge, three at a time, one cycle every three seconds. setDraw(false) stops and clears the rings,
 * setDraw(true) runs them again; they run by default while the view is attached.
 */
package com.gartevia.banxia.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SpreadView extends View {

    private static final int RINGS = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private boolean mDraw = true;
    private float mPhase;

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#8763FF"));
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setDraw(boolean draw) {
        mDraw = draw;
        if (draw && isAttachedToWindow()) {
            if (!mAnimator.isStarted()) {
                mAnimator.start();
            }
        } else {
            mAnimator.cancel();
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setDraw(mDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mDraw) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RINGS; i++) {
            // Rings are spaced evenly over one cycle; each grows from 0 to the edge.
            float f = (mPhase + (float) i / RINGS) % 1f;
            mPaint.setAlpha((int) (120 * (1f - f)));
            canvas.drawCircle(cx, cy, maxRadius * f, mPaint);
        }
    }
}
