/*
 * Shows a list of labels (TextViews) laid out in rows that wrap to the next line when full.
 * setLabels builds one label per item; a LabelTextProvider gives each label's text and may style
 * or preselect it while it is built. Selection is driven by the callers: a tap only reports
 * onLabelClick, and setLabelSelect / setSelects / setDefault change the selection and report each
 * change through onLabelSelectChange. With SINGLE_IRREVOCABLY selecting a label unselects the
 * others; with MULTI any number may be selected. Selected labels draw with the selected colours
 * unless a listener restyles them.
 */
package com.gartevia.banxia.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each child is a label TextView made by setLabels, and mLabelData holds the item for each child
 * at the same index, so child i maps to data i. Selection lives only in each label's own selected
 * flag; no separate set of selected positions is kept.
 */
public class FlowLayout extends ViewGroup {

    /**
     * The mode is read only by setLabelSelect when it selects a label. setSelects and the unselect
     * path of setLabelSelect do not check it.
     */
    public enum SelectType {
        SINGLE_IRREVOCABLY, MULTI
    }

    /**
     * Runs once per item, after the label is attached and before its text is set. The value it
     * returns becomes the label's text.
     */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    /**
     * Gets the item stored at the label's child index at the moment of the tap.
     */
    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /**
     * Fires only when a label's selected flag actually changes. In SINGLE_IRREVOCABLY mode, the
     * unselect calls for the other labels come before the select call for the new one.
     */
    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#9EA7B6");
    private static final int COLOR_SELECTED = Color.parseColor("#8763FF");

    /**
     * Refilled only by setLabels, in step with addView. Views added any other way would put child
     * indexes and data indexes out of step.
     */
    private final List<Object> mLabelData = new ArrayList<>();
    /**
     * Horizontal gap in pixels between labels on one row; it defaults to 10dp.
     */
    private int mWordMargin;
    /**
     * Vertical gap in pixels between rows; it defaults to 10dp.
     */
    private int mLineMargin;
    private SelectType mSelectType = SelectType.MULTI;
    private OnLabelClickListener mOnLabelClickListener;
    private OnLabelSelectChangeListener mOnLabelSelectChangeListener;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWordMargin = dp(10);
        mLineMargin = dp(10);
    }

    /**
     * Takes pixels. It requests a layout because both onMeasure and onLayout read the gap when
     * deciding where rows wrap.
     */
    public void setWordMargin(int margin) {
        mWordMargin = margin;
        requestLayout();
    }

    public void setLineMargin(int margin) {
        mLineMargin = margin;
        requestLayout();
    }

    /**
     * Changes nothing already selected. Labels already selected together stay selected after a
     * switch to SINGLE_IRREVOCABLY.
     */
    public void setSelectType(SelectType selectType) {
        mSelectType = selectType;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mOnLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mOnLabelSelectChangeListener = listener;
    }

    /**
     * Each string is used as its own label text.
     */
    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    /**
     * Each label is attached before the provider runs, so the provider may already select it by
     * position or by view.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Clearing before the null check means a null list empties the layout.
        removeAllViews();
        mLabelData.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = newLabel();
            // The data is stored and the view attached before the provider runs. That way a
            // provider that selects the label finds a valid index, and changeSelect can read
            // mLabelData at it.
            mLabelData.add(data);
            addView(label);
            label.setText(provider.getLabelText(label, i, data));
        }
    }

    /**
     * A label that is not a child gives index -1 and is ignored. A label already in the requested
     * state returns early, so no change event fires.
     */
    public void setLabelSelect(TextView label, boolean select) {
        int position = indexOfChild(label);
        if (position < 0 || label.isSelected() == select) {
            return;
        }
        if (select && mSelectType == SelectType.SINGLE_IRREVOCABLY) {
            for (int i = 0; i < getChildCount(); i++) {
                if (i != position) {
                    changeSelect(i, false);
                }
            }
        }
        changeSelect(position, select);
    }

    /**
     * Selects the label at the given position.
     */
    public void setDefault(int position) {
        // Positions outside 0 to childCount - 1 are ignored.
        if (position >= 0 && position < getChildCount()) {
            setLabelSelect((TextView) getChildAt(position), true);
        }
    }

    /**
     * Makes exactly the given positions the selected ones.
     */
    public void setSelects(int[] positions) {
        // Every label is checked against the whole array. Positions out of range or listed twice
        // do no harm. With 4 labels and {0, 2}, labels 0 and 2 end up selected and 1 and 3
        // unselected, and events fire only for labels whose state actually changed.
        for (int i = 0; i < getChildCount(); i++) {
            boolean select = false;
            for (int p : positions) {
                select |= p == i;
            }
            changeSelect(i, select);
        }
    }

    /**
     * Expects a valid child index. It is the only place that sets the selected flag and notifies
     * the listener.
     */
    private void changeSelect(int position, boolean select) {
        TextView label = (TextView) getChildAt(position);
        if (label.isSelected() == select) {
            return;
        }
        label.setSelected(select);
        if (mOnLabelSelectChangeListener != null) {
            mOnLabelSelectChangeListener.onLabelSelectChange(label, mLabelData.get(position), select, position);
        }
    }

    /**
     * The text colour and the background are both state lists keyed on state_selected, so calling
     * setSelected alone is enough to restyle the label.
     */
    private TextView newLabel() {
        final TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setPadding(dp(14), dp(6), dp(14), dp(6));
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL}));
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_selected}, roundRect("#F3F2FF"));
        bg.addState(new int[]{}, roundRect("#F5F6F9"));
        label.setBackground(bg);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up when the tap happens. If the label is no longer a child,
                // indexOfChild returns -1 and the tap is not reported.
                int position = indexOfChild(v);
                if (mOnLabelClickListener != null && position >= 0) {
                    mOnLabelClickListener.onLabelClick(label, mLabelData.get(position), position);
                }
            }
        });
        return label;
    }

    private GradientDrawable roundRect(String color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.parseColor(color));
        d.setCornerRadius(dp(15));
        return d;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 10dp at density 2.75
     * gives 27.5 + 0.5, which truncates to 28.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, maxWidth is Integer.MAX_VALUE, so nothing wraps and all labels sit
        // on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The count > 0 test keeps the first visible child on the current row even when it is
            // wider than maxWidth. For example, with maxWidth 300, a margin of 30 and a row
            // already 200 wide, an 80-wide child needs 310 and moves to a new row.
            if (count > 0 && lineWidth + mWordMargin + w > maxWidth) {
                // Wrap: close the current row and start a new one with this child.
                height += lineHeight + mLineMargin;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (count > 0 ? mWordMargin : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
            count++;
        }
        // Adds the last open row, which no wrap has closed. With no visible children the height
        // stays 0.
        height += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // An EXACTLY width is kept as given; otherwise resolveSize holds the content width within
        // an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge in the view's own coordinates: the width (r - l) minus the right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > paddingLeft means the row already holds a child. Because x already includes the
            // margin after the previous child, this test matches the lineWidth + mWordMargin + w
            // test in onMeasure, so both passes wrap at the same children.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mWordMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
