/*
 * Radar effect: three rings with a beam that sweeps round them, a turn every two seconds, fading
 * behind it. start() begins the sweep and stop() ends it and clears the beam.
 */
package com.gartevia.banxia.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The rings are always drawn; the beam is drawn only while the animator is running.
 */
public class RadarView extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBeamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gives the beam angle in degrees, one full turn per cycle.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 360f);
    private float mAngle;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mRingPaint.setColor(Color.parseColor("#338763FF"));
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void start() {
        // The isStarted guard stops a second start() from resetting a sweep already in progress
        // back to 0.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stop() {
        // Invalidating after cancel lets onDraw see the animator stopped and leave out the beam.
        mAnimator.cancel();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sweep gradient is centred on the new size, so it is rebuilt on each size change. It
        // runs from transparent to the beam colour around the full circle.
        mBeamPaint.setShader(new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.TRANSPARENT, Color.parseColor("#998763FF")}, null));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the update callbacks once the view is off screen. After it is attached again,
        // start() must be called to sweep again.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        for (int i = 1; i <= 3; i++) {
            // The rings are at one, two and three thirds of the radius, less one stroke width.
            // With a radius of 150 and a stroke of 3, they are 47, 97 and 147.
            canvas.drawCircle(cx, cy, radius * i / 3f - mRingPaint.getStrokeWidth(), mRingPaint);
        }
        if (mAnimator.isRunning()) {
            canvas.save();
            // Rotating the canvas turns the gradient so its opaque edge leads and the fade trails
            // behind it.
            canvas.rotate(mAngle, cx, cy);
            canvas.drawCircle(cx, cy, radius, mBeamPaint);
            canvas.restore();
        }
    }
}
