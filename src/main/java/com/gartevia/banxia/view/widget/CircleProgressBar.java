/*
 * Draws a ring-style progress indicator: a full background circle plus a round-capped arc that
 * starts at the top and sweeps progress/max of 360 degrees clockwise. The constructor builds both
 * stroke paints from XML attributes or defaults. onMeasure forces a square size, and onDraw sizes
 * both shapes from that size and the ring width. Callers update the value through setmProgress,
 * which stores it and invalidates so onDraw runs again.
 */
package com.gartevia.banxia.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gartevia.banxia.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class CircleProgressBar extends View {
    //进度
    private int mProgress = 0;
    //最大进度
    private int mMaxProgress = 100;
    //圆环宽度
    private float ringWidth;
    //控件大小
    private int mViewSize;
    /**
     * Fixed diameter from the fourth styleable attribute, defaulting to 84dp when attrs exist; it
     * stays 0 for code-only construction, which makes onMeasure use the measure specs instead.
     */
    private float mViewWidthHeight;
    private Paint mBackgroundPaint, mProgressPaint, textPaint;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context,AttributeSet attrs) {
        super(context, attrs);
        int mCircleBgColor = context.getResources().getColor(R.color.color_f5f6fa);
        int mProgressColor = context.getResources().getColor(R.color.color_txt);
        ringWidth = UIUtil.dip2px(context, 4);
        if(attrs != null){
            //获取自定义属性和默认值
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
            // Attributes are read by position 0 to 3 (background color, progress color, ring
            // width, size), so these reads depend on that order in the styleable.
            mCircleBgColor = mTypedArray.getColor(0, context.getResources().getColor(R.color.color_f5f6fa));
            mProgressColor = mTypedArray.getColor(1, context.getResources().getColor(R.color.color_txt));
            ringWidth = mTypedArray.getDimension(2, UIUtil.dip2px(context, 4));
            mViewWidthHeight = mTypedArray.getDimension(3, UIUtil.dip2px(context, 84));
            mTypedArray.recycle();
        }
        //背景圆画笔
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(mCircleBgColor);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(ringWidth);
        //进度画笔
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(ringWidth);
        //圆头画笔
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        //文本画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
        //默认展示的圆尺寸 没有就自定义
        if(mViewWidthHeight != 0){
            mViewSize = (int)mViewWidthHeight;
        }else {
            // With no fixed size the larger spec size wins, e.g. 300 by 200 gives a 300 by 300
            // view.
            if (mViewWidth > mViewHeight) {
                mViewSize = mViewWidth;
            } else {
                mViewSize = mViewHeight;
            }
        }
        setMeasuredDimension(mViewSize, mViewSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //背景圆周半径
        float mBackgroundialRadius = mViewSize / 2 - ringWidth / 2;
        canvas.drawCircle(mViewSize / 2, mViewSize / 2, mBackgroundialRadius, mBackgroundPaint);
        float sweepAngle = 0;
        //进度条
        if(mMaxProgress > 0){
            // Integer arithmetic truncates: progress 1 of 3 gives 120, and progress 1 of 7 gives
            // 51 (360/7 is about 51.4).
            sweepAngle = mProgress * 360 / mMaxProgress;
        }else {
            sweepAngle = 0f;
        }
        // The oval uses the same half-ring inset as the circle so the arc lies exactly on it; -90
        // degrees is the top.
        canvas.drawArc(new RectF(ringWidth / 2, ringWidth / 2, mViewSize - ringWidth / 2, mViewSize - ringWidth / 2), -90, sweepAngle, false, mProgressPaint);
        canvas.translate(getWidth() / 2, getHeight() / 2);
    }
    public void setmProgress(int mProgress, int mMaxProgress) {
        this.mProgress = mProgress;
        this.mMaxProgress = mMaxProgress;
        invalidate();
    }
}
