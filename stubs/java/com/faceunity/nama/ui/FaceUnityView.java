/*
 * Stand-in for FaceUnityView of FaceUnity's demo "nama" module (not served): the beauty control
 * panel. Built of plain views: three tabs (skin, face shape, filter); skin and shape show one
 * SeekBar per parameter, the filter tab a row of filter names and an intensity SeekBar. Every change
 * goes to the bound FaceBeautyDataFactory, which binds it to the renderer.
 */
package com.faceunity.nama.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.nama.data.FaceBeautyDataFactory;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.entity.FaceBeautyBean;
import com.faceunity.nama.entity.FaceBeautyFilterBean;

import java.util.List;

public class FaceUnityView extends LinearLayout {
    private static final String[] TABS = {"美肤", "美型", "滤镜"};

    private final LinearLayout mTabs;
    private final LinearLayout mContent;
    private FaceBeautyDataFactory mData;
    private int mTab;

    public FaceUnityView(Context context) {
        this(context, null);
    }

    public FaceUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabs = new LinearLayout(context);
        mContent = new LinearLayout(context);
        mContent.setOrientation(VERTICAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            TextView tab = text(TABS[i]);
            tab.setOnClickListener(v -> showTab(index));
            mTabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void bindDataFactory(FaceUnityDataFactory dataFactory) {
        mData = dataFactory.mFaceBeautyDataFactory;
        showTab(mTab);
    }

    /** Resets every control to FaceUnity's defaults. */
    public void recoverData2() {
        if (mData != null) {
            mData.recoverToDefault();
            showTab(mTab);
        }
    }

    private TextView text(String s) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(16, 16, 16, 16);
        return tv;
    }

    private void showTab(int tab) {
        mTab = tab;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == tab ? Color.BLACK : Color.GRAY);
        }
        mContent.removeAllViews();
        if (mData == null) {
            return;
        }
        if (tab < 2) {
            List<FaceBeautyBean> beans = tab == 0 ? mData.getSkinBeauty() : mData.getShapeBeauty();
            for (final FaceBeautyBean bean : beans) {
                addSlider(bean.getDesc(), mData.getParamIntensity(bean.getKey()) / bean.getMaxRange(),
                        value -> mData.updateParamIntensity(bean.getKey(), value * bean.getMaxRange()));
            }
            return;
        }
        LinearLayout row = new LinearLayout(getContext());
        List<FaceBeautyFilterBean> filters = mData.getBeautyFilters();
        for (int i = 0; i < filters.size(); i++) {
            final int index = i;
            TextView name = text(filters.get(i).getDesc());
            name.setTextColor(i == mData.getCurrentFilterIndex() ? Color.BLACK : Color.GRAY);
            name.setOnClickListener(v -> {
                mData.onFilterSelected(index);
                showTab(2);
            });
            row.addView(name);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row);
        mContent.addView(scroll);
        addSlider("强度", filters.get(mData.getCurrentFilterIndex()).getIntensity(), mData::updateFilterIntensity);
    }

    private interface OnValue {
        void set(double value);
    }

    /** A labelled SeekBar over 0..1 of the parameter's range. */
    private void addSlider(String label, double fraction, final OnValue onValue) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(text(label));
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(100);
        bar.setProgress((int) Math.round(fraction * 100));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    onValue.set(progress / 100.0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mContent.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
