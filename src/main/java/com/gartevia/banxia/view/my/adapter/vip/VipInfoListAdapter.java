/*
 * Renders selectable plan cards whose look switches between a highlighted and a plain style based
 * on the item's select flag, while a second flag picks which price is shown. The adapter never
 * changes the select flag itself. A tap only reports the item and position to the registered
 * listener, so the caller must update the flags and refresh the list to move the highlight.
 */
package com.gartevia.banxia.view.my.adapter.vip;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.vip.VipListBean;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class VipInfoListAdapter extends BaseQuickAdapter<VipListBean.ListDTO, BaseViewHolder> {
    public VipInfoListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipListBean.ListDTO data) {
        LinearLayout ll_month_layout = baseViewHolder.getView(R.id.ll_month_layout);
        TextView tv_vip_month_title = baseViewHolder.getView(R.id.tv_vip_month_title);
        TextView tv_month = baseViewHolder.getView(R.id.tv_month);
        TextView tv_month_give_gold = baseViewHolder.getView(R.id.tv_month_give_gold);
        TextView tv_month_price = baseViewHolder.getView(R.id.tv_month_price);
        TextView tv_month_thrifit = baseViewHolder.getView(R.id.tv_month_thrifit);
        TextView tv_th = baseViewHolder.getView(R.id.tv_th);


        // Both branches set every background, color and margin the other touches, so a recycled
        // card never keeps the previous card's highlight.
        if (data.isSelect()){
            ll_month_layout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_ffd4b1_r10_liner_bg));
            tv_vip_month_title.setBackground(getContext().getResources().getDrawable(R.drawable.shape_ffd4b1_bg));
            tv_th.setBackground(getContext().getResources().getDrawable(R.drawable.shape_ff4d2d_bg));
            tv_vip_month_title.setTextColor(Color.parseColor("#362B1B"));
            tv_month_price.setTextColor(Color.parseColor("#FF4D2D"));

            // Selected cards inset the title by 1dp on the left, top and right and 0dp at the
            // bottom; at a density of 3 each 1dp becomes about 3px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(UIUtil.dip2px(getContext(), 1), UIUtil.dip2px(getContext(), 1), UIUtil.dip2px(getContext(), 1), UIUtil.dip2px(getContext(), 0));
            tv_vip_month_title.setLayoutParams(layoutParams);

        }else {
            ll_month_layout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_white_r10_bg));
            tv_vip_month_title.setBackground(getContext().getResources().getDrawable(R.drawable.shape_b48469_bg));
            tv_th.setBackground(getContext().getResources().getDrawable(R.drawable.shape_2c2e35_bg));
            tv_vip_month_title.setTextColor(Color.parseColor("#ffffff"));
            tv_month_price.setTextColor(Color.parseColor("#2C2E35"));

            // The plain style resets all four margins to 0, undoing the inset applied to a
            // selected card.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(UIUtil.dip2px(getContext(), 0), UIUtil.dip2px(getContext(), 0), UIUtil.dip2px(getContext(), 0), UIUtil.dip2px(getContext(), 0));
            tv_vip_month_title.setLayoutParams(layoutParams);



        }


        tv_vip_month_title.setText(data.getName());
        tv_month.setText(data.getValidity());
        tv_month_give_gold.setText(data.getPriceOriginal());
        // When the flag is set, the auto-renew price is shown and tv_month_thrifit is made
        // visible; otherwise the regular price is shown and that view's visibility is left as it
        // already was.
        if (data.isLxOpoen()){
            tv_month_thrifit.setVisibility(View.VISIBLE);
            tv_month_price.setText(data.getPriceAutoRenew());
        }else {
            tv_month_price.setText(data.getPrice());
        }

        // The economy text is set in both cases, even when its view is not visible.
        tv_month_thrifit.setText(data.getPriceEconomy());
        // A null or empty mark hides the tag view entirely instead of showing an empty tag.
        if (!TextUtils.isEmpty(data.getMark())){
            tv_th.setText(data.getMark());
            tv_th.setVisibility(View.VISIBLE);
        }else {
            tv_th.setVisibility(View.GONE);
        }
        ll_month_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemContentClick != null){
                    // The position comes from the holder at tap time; data is the item captured at
                    // this bind.
                    mOnItemContentClick.onItemClick(data,baseViewHolder.getPosition());
                }
            }
        });

    }




    /**
     * Single listener for card taps, set through setOnItemContactClick; while null, taps do
     * nothing.
     */
    private OnItemContentClick mOnItemContentClick;

    public void setOnItemContactClick(OnItemContentClick onItemContactClick) {
        mOnItemContentClick = onItemContactClick;
    }

    public interface OnItemContentClick {
        void onItemClick(VipListBean.ListDTO item, int position);


    }
}
