/*
 * A two-state toggle drawn as a rounded track with a round thumb. A tap flips the state, slides
 * the thumb across and reports the new state to the OnChangedListener. setCheck sets the state
 * from code without reporting it, so callers can restore a switch from inside the listener.
 */
package com.gartevia.banxia.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The track colour and the thumb position are drawn from mProgress; mChecked is the reported
 * state.
 */
public class SwitchButton extends View {

    public interface OnChangedListener {
        /**
         * Called after the state has flipped and the slide has started.
         */
        void OnChanged(View v, boolean checkState);
    }

    private static final int COLOR_ON = Color.parseColor("#8763FF");
    private static final int COLOR_OFF = Color.parseColor("#E1E4EA");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    /**
     * Thumb position from 0 (off, left) to 1 (on, right).
     */
    private float mProgress;
    /**
     * Only one slide runs at a time; each toggle cancels the previous one and replaces it.
     */
    private ValueAnimator mAnimator;
    private OnChangedListener mListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the listener runs, so the listener sees the new
                // value. Calling setCheck from the listener cancels the slide that just started
                // and snaps the thumb into place.
                mChecked = !mChecked;
                animateTo(mChecked ? 1f : 0f);
                if (mListener != null) {
                    mListener.OnChanged(SwitchButton.this, mChecked);
                }
            }
        });
    }

    public void setCheck(boolean check) {
        mChecked = check;
        // The running slide must be cancelled here; otherwise its later updates would overwrite
        // mProgress and move the thumb away from the new state.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mProgress = check ? 1f : 0f;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The slide starts from the current progress, so a tap in the middle of a slide reverses
        // it from where the thumb is.
        mAnimator = ValueAnimator.ofFloat(mProgress, target).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp, within whatever limits the parent's specs allow.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = h / 2f;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        // The track colour switches at the halfway point instead of blending.
        mPaint.setColor(mProgress >= 0.5f ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = h * 0.1f;
        // The thumb centre moves from radius to w - radius. For example, with w 48 and h 28 the
        // radius is 14 and the travel is 20, so progress 0.5 puts the centre at padding + 24.
        float cx = getPaddingLeft() + radius + (w - 2 * radius) * mProgress;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, getPaddingTop() + radius, radius - inset, mPaint);
    }
}
