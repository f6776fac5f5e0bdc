/*
 * Binds one day cell of a sign-in reward strip from a SignInfoDTO. The sign status (0 to 3) sets
 * whether the day badge shows, what it says, the text colours and the cell background. Within each
 * status, the reward type picks the icon and the amount text. Status 2 switches to white text on a
 * success background and, for plain gold rewards, a success icon. The day label is set last,
 * whatever the status.
 */
package com.gartevia.banxia.view.my.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.SignInfoBean;

public class MineSignAdapter extends BaseQuickAdapter<SignInfoBean.SignInfoDTO, BaseViewHolder> {

    public MineSignAdapter(int res) {
        super(res);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SignInfoBean.SignInfoDTO signInfo) {
        LinearLayout llSignLayout = baseViewHolder.getView(R.id.ll_sign_layout);
        LinearLayout llDaySignLayout = baseViewHolder.getView(R.id.ll_day_sign_layout);
        ImageView ivImg = baseViewHolder.getView(R.id.iv_img);
        TextView tvNum = baseViewHolder.getView(R.id.tv_num);
        TextView tvDay = baseViewHolder.getView(R.id.tv_day);
        TextView tvTodayLingquTxt = baseViewHolder.getView(R.id.tv_today_lingqu_txt);

        if (signInfo.getSignStatus() == 0) {
            // INVISIBLE rather than GONE keeps the badge's space, so a cell's layout does not
            // shift whether or not the badge shows.
            llDaySignLayout.setVisibility(View.INVISIBLE);
            // Type 1 shows member days, e.g. a vip date of 3 gives 会员3天. Type 2 shows the gold as
            // a maximum with the 最高+ prefix. Any other type is plain gold, e.g. 50 gives +50.
            if (signInfo.getType() == 1) {//vip
                ivImg.setImageResource(R.mipmap.ic_sign_vip_img);
                tvNum.setText("会员" + signInfo.getVipDate() + "天");
            } else if (signInfo.getType() == 2) {//礼包
                ivImg.setImageResource(R.mipmap.ic_sign_libao_img);
                tvNum.setText("最高+" + signInfo.getGold());
            } else {
                ivImg.setImageResource(R.mipmap.icon_sign_gold);
                tvNum.setText("+" + signInfo.getGold());
            }
            tvNum.setTextColor(getContext().getResources().getColor(R.color.three_color));
            tvDay.setTextColor(getContext().getResources().getColor(R.color.color_FF4D2D));
            llSignLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_f5f6fa_r4_bg));
        } else if (signInfo.getSignStatus() == 1) {//今日可领
            // The badge reads 今日可领. Colours and background match status 0, so only the visible
            // badge tells these two states apart.
            llDaySignLayout.setVisibility(View.VISIBLE);
            tvTodayLingquTxt.setText("今日可领");
            if (signInfo.getType() == 1) {//vip
                ivImg.setImageResource(R.mipmap.ic_sign_vip_img);
                tvNum.setText("会员" + signInfo.getVipDate() + "天");
            } else if (signInfo.getType() == 2) {//礼包
                ivImg.setImageResource(R.mipmap.ic_sign_libao_img);
                tvNum.setText("最高+" + signInfo.getGold());
            } else {
                ivImg.setImageResource(R.mipmap.icon_sign_gold);
                tvNum.setText("+" + signInfo.getGold());
            }
            tvDay.setTextColor(getContext().getResources().getColor(R.color.color_FF4D2D));
            tvNum.setTextColor(getContext().getResources().getColor(R.color.three_color));
            llSignLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_f5f6fa_r4_bg));
        } else if (signInfo.getSignStatus() == 2) {//已领取
            llDaySignLayout.setVisibility(View.INVISIBLE);
            if (signInfo.getType() == 1) {//vip
                ivImg.setImageResource(R.mipmap.ic_sign_vip_img);
                tvNum.setText("会员" + signInfo.getVipDate() + "天");
            } else if (signInfo.getType() == 2) {//礼包
                ivImg.setImageResource(R.mipmap.ic_sign_libao_img);
                tvNum.setText("最高+" + signInfo.getGold());
            } else {
                // Only a claimed plain gold reward switches to the success icon. Claimed VIP and
                // gift rewards keep their usual icons.
                ivImg.setImageResource(R.mipmap.icon_sign_success);
                tvNum.setText("+" + signInfo.getGold());
            }
            // White text for both labels, drawn on the success background set below.
            tvDay.setTextColor(getContext().getResources().getColor(R.color.white));
            tvNum.setTextColor(getContext().getResources().getColor(R.color.white));
            llSignLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_sign_success_r4_bg));
        } else if (signInfo.getSignStatus() == 3) {//明日可领
            // Same as status 1 except that the badge text is 明日可领.
            llDaySignLayout.setVisibility(View.VISIBLE);
            tvTodayLingquTxt.setText("明日可领");
            if (signInfo.getType() == 1) {//vip
                ivImg.setImageResource(R.mipmap.ic_sign_vip_img);
                tvNum.setText("会员" + signInfo.getVipDate() + "天");
            } else if (signInfo.getType() == 2) {//礼包
                ivImg.setImageResource(R.mipmap.ic_sign_libao_img);
                tvNum.setText("最高+" + signInfo.getGold());
            } else {
                ivImg.setImageResource(R.mipmap.icon_sign_gold);
                tvNum.setText("+" + signInfo.getGold());
            }
            tvDay.setTextColor(getContext().getResources().getColor(R.color.color_FF4D2D));
            tvNum.setTextColor(getContext().getResources().getColor(R.color.three_color));
            llSignLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_f5f6fa_r4_bg));
        }
        // Set after the branches, so the day text is refreshed even for a status outside 0 to 3.
        tvDay.setText(signInfo.getDay());
    }
}
