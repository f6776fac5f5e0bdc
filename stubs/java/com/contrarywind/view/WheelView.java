/*
 * Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview is not served). A plain
 * wheel: five rows of the adapter's items with the current one in the middle, in the centre colour,
 * and dividers (around the middle row, or under every row for DividerType.ALL, which the app's
 * patched copy of the library has). Dragging turns the wheel and it settles on the nearest item; a
 * tap above or below the middle row turns it by one. Either way the listener hears the new index;
 * setCurrentItem does not call it, as in the library. The wheel draws its items itself, so it
 * names the current one in its content description, for whoever reads the screen.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    public enum DividerType {
        FILL, ALL
    }

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private int mCurrentItem;
    private boolean mCyclic;
    private float mLineSpacingMultiplier = 1.6f;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private int mTextColorCenter = 0xFF2A2A2A;
    private int mTextColorOut = 0xFFA8A8A8;
    private DividerType mDividerType = DividerType.FILL;
    /** Drag offset in pixels; positive when the wheel is pulled down. */
    private float mOffset;
    private float mDownY;
    private boolean mDragged;
    private final int mTouchSlop;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
        mDividerPaint.setColor(0xFFD5D5D5);
    }

    public void setAdapter(WheelAdapter adapter) {
        // The current item is kept, as the library does: callers set it before the adapter.
        mAdapter = adapter;
        mOffset = 0;
        requestLayout();
        invalidate();
        describe();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        mOffset = 0;
        invalidate();
        describe();
    }

    private void describe() {
        setContentDescription(count() == 0 ? null : String.valueOf(mAdapter.getItem(getCurrentItem())));
    }

    public int getCurrentItem() {
        int count = count();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(mCurrentItem, count - 1));
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
        requestLayout();
    }

    /** Size in dp, as the library takes it. */
    public void setTextSize(float size) {
        mTextPaint.setTextSize(size * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        mTextColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        mDividerType = dividerType;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float itemHeight() {
        return mTextPaint.getTextSize() * mLineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        if (mDividerType == DividerType.ALL) {
            for (float y = centerY - itemHeight / 2 - itemHeight * (VISIBLE_ITEMS / 2); y <= getHeight(); y += itemHeight) {
                canvas.drawLine(0, y, getWidth(), y, mDividerPaint);
            }
        } else {
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mDividerPaint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mDividerPaint);
        }
        if (count == 0) {
            return;
        }
        int shift = Math.round(mOffset / itemHeight);
        float rest = mOffset - shift * itemHeight;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
            int index = indexAt(getCurrentItem() - shift + row);
            if (index < 0) {
                continue;
            }
            float y = centerY + row * itemHeight + rest;
            mTextPaint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? mTextColorCenter : mTextColorOut);
            canvas.drawText(String.valueOf(mAdapter.getItem(index)), x, y + baseline, mTextPaint);
        }
    }

    /** The item at a position on the wheel, wrapped when cyclic; -1 past the ends otherwise. */
    private int indexAt(int position) {
        int count = count();
        if (mCyclic) {
            return ((position % count) + count) % count;
        }
        return position >= 0 && position < count ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged) {
                    mOffset = dy;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int steps;
                if (mDragged) {
                    steps = -Math.round(mOffset / itemHeight());
                } else {
                    float fromCenter = event.getY() - getHeight() / 2f;
                    steps = Math.abs(fromCenter) < itemHeight() / 2 ? 0 : (fromCenter < 0 ? -1 : 1);
                }
                settle(steps);
                return true;
            default:
                mOffset = 0;
                invalidate();
                return true;
        }
    }

    private void settle(int steps) {
        int target = mCyclic ? indexAt(getCurrentItem() + steps)
                : Math.max(0, Math.min(getCurrentItem() + steps, count() - 1));
        mOffset = 0;
        boolean changed = target != mCurrentItem;
        mCurrentItem = target;
        invalidate();
        describe();
        if (changed && mListener != null) {
            mListener.onItemSelected(target);
        }
    }
}
