/*
 * Red dot of the moments tab: shown while the count of new moments from followed users is above
 * 0. While attached it follows EventDynamicTotalRed; BottomTab also sets it directly.
 */
package com.gartevia.banxia.base.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.gartevia.banxia.event.EventDynamicTotalRed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicRedView extends View {

    public DynamicRedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#FF4B4B"));
        setBackground(dot);
        setVisibility(GONE);
    }

    public void setCount(int count) {
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventDynamicTotalRed event) {
        setCount(event.getCount());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
