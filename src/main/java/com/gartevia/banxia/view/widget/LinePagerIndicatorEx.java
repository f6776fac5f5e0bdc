/*
 * MagicIndicator line indicator that the app's own indicators extend: a line under the selected
 * tab that slides to the next tab while the pager scrolls, its two ends moved by separate start and
 * end interpolators so it stretches and shrinks on the way. The mode sets its width: the whole tab
 * (MODE_MATCH_EDGE), the tab's content (MODE_WRAP_CONTENT) or a fixed lineWidth centred under the
 * tab (MODE_EXACTLY). Subclasses draw it themselves through getLineRect, getPaint and
 * getRoundRadius.
 */
package com.gartevia.banxia.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Draws nothing until onPositionDataProvide has supplied tab positions and onPageScrolled has
 * filled mLineRect. Sizes are in pixels.
 */
public class LinePagerIndicatorEx extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    /**
     * Keeps the list it is given, not a copy. It is read on every scroll callback.
     */
    private List<PositionData> mPositionDataList;

    public LinePagerIndicatorEx(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first onPageScrolled, mLineRect is all zeros and nothing visible is drawn.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without position data, the last computed rect stays as it was.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        // Both indexes are clamped to the list. On the last tab, next is the same tab as current,
        // so the line stays put.
        PositionData current = mPositionDataList.get(Math.min(Math.max(position, 0), last));
        PositionData next = mPositionDataList.get(Math.min(Math.max(position + 1, 0), last));
        float startFrom = left(current);
        float startTo = left(next);
        float endFrom = right(current);
        float endTo = right(next);
        // Each end moves by its own interpolator. For example, with linear interpolators and
        // offset 0.5, going from a tab at 0..100 to one at 120..220 gives a line from 60 to 160;
        // unequal interpolators let one end lead the other.
        mLineRect.left = startFrom + (startTo - startFrom) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = endFrom + (endTo - endFrom) * mEndInterpolator.getInterpolation(positionOffset);
        // The line sits along the bottom edge and is mLineHeight tall. It uses the view height at
        // scroll time.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        invalidate();
    }

    private float left(PositionData data) {
        if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentLeft;
        } else if (mMode == MODE_EXACTLY) {
            // Centres a line mLineWidth wide under the tab. For a tab at 100..200 and a width of
            // 30, the line runs from 135 to 165.
            return (data.mLeft + data.mRight) / 2f - mLineWidth / 2f;
        }
        return data.mLeft;
    }

    private float right(PositionData data) {
        if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentRight;
        } else if (mMode == MODE_EXACTLY) {
            return (data.mLeft + data.mRight) / 2f + mLineWidth / 2f;
        }
        return data.mRight;
    }

    /**
     * Left empty; the line's position comes only from onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    /**
     * Neither this setter nor the others invalidate; the new value shows at the next
     * onPageScrolled.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    /**
     * Returns the live rect that onDraw uses, so changes made through it change what is drawn.
     */
    public RectF getLineRect() {
        return mLineRect;
    }

    public Paint getPaint() {
        return mPaint;
    }
}
