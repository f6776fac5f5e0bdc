/*
 * Popup that lists the bulk quantities offered for the selected gift and reports the picked
 * quantity through OnClickItemTv. It sizes to its content in both directions, takes focus, closes
 * on an outside touch and has a transparent background. setData fills a vertical RecyclerView
 * adapter with the options. An item tap is reduced to its quantity number before being forwarded.
 * The owner decides when to show and dismiss it.
 */
package com.gartevia.banxia.view.news.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.model.news.GiftBulkListBean;
import com.gartevia.banxia.view.news.adapter.SendGiftNumAdapter;

import java.util.List;

/**
 * 发送礼物数量选择
 */
public class GiftNumPopWindow extends PopupWindow {

    private final RecyclerView mRv_send_num_list;
    private SendGiftNumAdapter mSendGiftNumAdapter;
    private Activity mContext;
    /**
     * 背景变暗后的目标透明度
     */
    private float mAlpha = 1.0f;
    private int small = 1;

    public GiftNumPopWindow(Context context) {
        super(context);

        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        View view = LayoutInflater.from(context).inflate(R.layout.gift_num_pop, null);
        setContentView(view);

        // The dimming animation is started at construction, not when the popup is shown.
        showBackgroundAnimator();

        mRv_send_num_list = view.findViewById(R.id.rv_send_num_list);

        mSendGiftNumAdapter = new SendGiftNumAdapter(R.layout.item_send_num);
        mRv_send_num_list.setLayoutManager(new LinearLayoutManager(context));
        mRv_send_num_list.setAdapter(mSendGiftNumAdapter);
        // A tapped option is passed on as its number alone; with no listener set, the tap is
        // ignored.
        mSendGiftNumAdapter.setOnClickItemTv(new SendGiftNumAdapter.OnClickItemTv() {
            @Override
            public void onUseGift(GiftBulkListBean data) {
                if (null != mOnClickItemTv) {
                    mOnClickItemTv.onUseGift(data.getNum());
                }
            }
        });
    }

    public void setData(List<GiftBulkListBean> giftBulkListDTOS) {
        // Replaces the whole list each time the selected gift changes.
        mSendGiftNumAdapter.setNewData(giftBulkListDTOS);
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void setWindowBackgroundAlpha(float alpha) {
        // Without an Activity there is no window to dim, so nothing changes.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();//获得窗体
            WindowManager.LayoutParams params = window.getAttributes();//获得窗体的属性
            // The alpha is set on the host Activity's window, so the whole screen dims, not only
            // the popup.
            params.alpha = alpha;
            window.setAttributes(params);//设置窗体的属性
        }
    }

    /**
     * 给背景添加一个由亮到暗的动画效果
     */
    private void showBackgroundAnimator() {
        // No animation runs unless the target alpha is below fully opaque.
        if (mAlpha >= 1.0f) {
            return;
        }
        //此处做了一个由亮到暗的动画
        ValueAnimator animator = ValueAnimator.ofFloat(1f, mAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setWindowBackgroundAlpha(alpha);
            }
        });
        animator.setDuration(360);
        animator.start();
    }

    public interface OnClickItemTv {
        void onUseGift(int num);
    }

    private OnClickItemTv mOnClickItemTv;

    public void setOnClickItemTv(OnClickItemTv onClickItemTv) {
        mOnClickItemTv = onClickItemTv;
    }
}
