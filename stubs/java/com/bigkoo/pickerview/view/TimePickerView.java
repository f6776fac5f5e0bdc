/*
 * Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView is not
 * served). Shown as a dialog of plain views, like the library's picker over the screen: the
 * outside area in the outside colour (a tap there closes it), and at the bottom a bar with cancel,
 * title and confirm over three WheelViews for year, month and day, kept within the date range
 * (months and days follow the chosen year and month). Confirm hands the picked date (with the time
 * of day of the date it was opened on) to the OnTimeSelectListener and closes the picker.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder mOptions;
    private final Dialog mDialog;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final Calendar mDate = Calendar.getInstance();
    private final WheelView mYear;
    private final WheelView mMonth;
    private final WheelView mDay;
    private int mMonthMin;
    private int mDayMin;

    public TimePickerView(TimePickerBuilder options) {
        mOptions = options;
        mStart = options.startDate != null ? options.startDate : dateOf(1900, 0, 1);
        mEnd = options.endDate != null ? options.endDate : dateOf(2100, 11, 31);
        mDialog = new Dialog(options.context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        FrameLayout outside = new FrameLayout(options.context);
        outside.setOnClickListener(v -> mDialog.dismiss());
        LinearLayout picker = new LinearLayout(options.context);
        picker.setOrientation(LinearLayout.VERTICAL);
        picker.setClickable(true);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setBackgroundColor(options.titleBgColor);
        TextView cancel = barText("取消", options.cancelColor);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        TextView title = barText(options.titleText, 0xFF000000);
        TextView submit = barText("确定", options.submitColor);
        submit.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mOptions.timeSelectListener != null) {
                mOptions.timeSelectListener.onTimeSelect(mDate.getTime(), null);
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        picker.addView(bar);
        LinearLayout wheels = new LinearLayout(options.context);
        wheels.setBackgroundColor(options.bgColor);
        mYear = wheel(wheels);
        mMonth = wheel(wheels);
        mDay = wheel(wheels);
        mYear.setOnItemSelectedListener(index -> readWheels());
        mMonth.setOnItemSelectedListener(index -> readWheels());
        mDay.setOnItemSelectedListener(index -> readWheels());
        picker.addView(wheels);
        outside.addView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mDialog.setContentView(outside);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(options.outSideColor));
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setDate(mDate);
    }

    private static Calendar dateOf(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        return c;
    }

    private TextView barText(String text, int color) {
        TextView tv = new TextView(mOptions.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(40, 30, 40, 30);
        return tv;
    }

    private WheelView wheel(LinearLayout parent) {
        WheelView wheel = new WheelView(mOptions.context);
        wheel.setCyclic(false);
        wheel.setDividerType(mOptions.dividerType);
        wheel.setDividerColor(mOptions.dividerColor);
        wheel.setLineSpacingMultiplier(mOptions.lineSpacingMultiplier);
        wheel.setTextColorCenter(mOptions.textColorCenter);
        wheel.setTextColorOut(mOptions.textColorOut);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Opens on this date, moved into the range if outside it. */
    public void setDate(Calendar date) {
        long time = Math.max(mStart.getTimeInMillis(), Math.min(date.getTimeInMillis(), mEnd.getTimeInMillis()));
        mDate.setTimeInMillis(time);
        refreshWheels();
    }

    public void show() {
        mDialog.show();
    }

    /** Takes year, month and day from the wheels, keeping the day within the new month. */
    private void readWheels() {
        int year = mStart.get(Calendar.YEAR) + mYear.getCurrentItem();
        int month = mMonthMin + mMonth.getCurrentItem();
        int day = mDayMin + mDay.getCurrentItem();
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        mDate.set(Calendar.YEAR, year);
        mDate.set(Calendar.MONTH, month);
        mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        setDate(mDate);
    }

    /** Rebuilds the wheels for the current date: the months of its year and days of its month in range. */
    private void refreshWheels() {
        int startYear = mStart.get(Calendar.YEAR);
        int year = mDate.get(Calendar.YEAR);
        int month = mDate.get(Calendar.MONTH);
        boolean firstYear = year == startYear;
        boolean lastYear = year == mEnd.get(Calendar.YEAR);
        mMonthMin = firstYear ? mStart.get(Calendar.MONTH) : 0;
        int monthMax = lastYear ? mEnd.get(Calendar.MONTH) : 11;
        mDayMin = firstYear && month == mStart.get(Calendar.MONTH) ? mStart.get(Calendar.DAY_OF_MONTH) : 1;
        int dayMax = lastYear && month == mEnd.get(Calendar.MONTH) ? mEnd.get(Calendar.DAY_OF_MONTH)
                : mDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        mYear.setAdapter(new RangeAdapter(startYear, mEnd.get(Calendar.YEAR), 0, "年"));
        mYear.setCurrentItem(year - startYear);
        mMonth.setAdapter(new RangeAdapter(mMonthMin, monthMax, 1, "月"));
        mMonth.setCurrentItem(month - mMonthMin);
        mDay.setAdapter(new RangeAdapter(mDayMin, dayMax, 0, "日"));
        mDay.setCurrentItem(mDate.get(Calendar.DAY_OF_MONTH) - mDayMin);
    }

    /** Numbers min..max, shown plus shift with a label (months are 0-based in Calendar). */
    private static class RangeAdapter implements WheelAdapter<String> {
        private final int mMin;
        private final int mMax;
        private final int mShift;
        private final String mLabel;

        RangeAdapter(int min, int max, int shift, String label) {
            mMin = min;
            mMax = max;
            mShift = shift;
            mLabel = label;
        }

        @Override
        public int getItemsCount() {
            return mMax - mMin + 1;
        }

        @Override
        public String getItem(int index) {
            return (mMin + index + mShift) + mLabel;
        }

        @Override
        public int indexOf(String o) {
            for (int i = 0; i < getItemsCount(); i++) {
                if (getItem(i).equals(o)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
