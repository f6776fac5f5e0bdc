/*
 * Renders one card per daily statistic. A positive ratio shows a "compared to yesterday" badge,
 * and a zero or negative ratio hides it. getType() then chooses the unit format: 1 shows points
 * plus a yuan amount, both scaled by ten thousand when large; 2 shows a duration split into hours
 * and minutes; 3 shows a whole head count; 4 shows a percentage.
 */
package com.gartevia.banxia.view.news.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.news.TodayDataBean;
import com.gartevia.banxia.nim.common.util.sys.TimeUtil;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.math.BigDecimal;

public class TodayIncomeDataAdapter extends BaseQuickAdapter<TodayDataBean, BaseViewHolder> {

    private OnItemClick mOnItemBanner;

    public TodayIncomeDataAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TodayDataBean item) {
        TextView tvTitle = baseViewHolder.getView(R.id.tv_title);
        TextView tvBjTitle = baseViewHolder.getView(R.id.tv_bj_title);
        TextView tvIntegralNum = baseViewHolder.getView(R.id.tv_integral_num);
        TextView tvRmbNum = baseViewHolder.getView(R.id.tv_rmb_num);
        TextView tvBfb = baseViewHolder.getView(R.id.tv_bfb);

        TextView tvRmbDw = baseViewHolder.getView(R.id.tv_rmb_dw);
        TextView tvIntergerDw = baseViewHolder.getView(R.id.tv_interger_dw);

        TextView tvMinNum = baseViewHolder.getView(R.id.tv_min_num);
        TextView tvMinDw = baseViewHolder.getView(R.id.tv_min_dw);

        LinearLayout llTimeLayout = baseViewHolder.getView(R.id.ll_time_layout);

        ImageView ivImg = baseViewHolder.getView(R.id.iv_img);

        TextView tvBfbTi = baseViewHolder.getView(R.id.tv_bfb_ti);

        // With an empty icon URL nothing is loaded, so a recycled ImageView keeps its previous
        // picture.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            GlideUtil.getInstance().loadImage(item.getIconUrl(),ivImg);
        }

        if (item.getRatio() > 0.0){
            tvBjTitle.setVisibility(View.VISIBLE);
            tvBfb.setVisibility(View.VISIBLE);
            tvBjTitle.setTextColor(Color.parseColor("#8C93A0"));
            tvBjTitle.setText("较昨日");
            tvBfb.setTextColor(Color.parseColor("#FF4D2D"));
            // Ratios above 100 are capped: 250 shows "100%" plus the tvBfbTi marker, while 37.5
            // shows "+37.5%".
            if (item.getRatio() > 100){
                tvBfbTi.setVisibility(View.VISIBLE);
                tvBfb.setText("100%");
            }else {
                tvBfbTi.setVisibility(View.GONE);
                tvBfb.setText("+"+item.getRatio() + "%");
            }
        }else {
            tvBjTitle.setVisibility(View.GONE);
            tvBfb.setVisibility(View.GONE);
            tvBfbTi.setVisibility(View.GONE);
        }

        tvTitle.setText(item.getName());
        if (item.getType() == 1){//收益

            llTimeLayout.setVisibility(View.GONE);
            // Large point totals are shortened, e.g. 23456 shows "2.34W".
            tvIntegralNum.setText(setTextNum(item.getValueToday()));

            tvRmbDw.setVisibility(View.VISIBLE);
            tvRmbNum.setVisibility(View.VISIBLE);
            tvIntergerDw.setText("积分");
            String s = setTextRmbNum(item.getRmb());
            // Splits the 万 suffix into the unit view: 15000 gives "1.50万", so the number shows
            // "1.50" with "万元"; 800 gives "800.0" with "元".
            if (s.contains("万")){
                tvRmbDw.setText("万元");
                tvRmbNum.setText(s.replace("万",""));
            }else {
                tvRmbNum.setText(s);
                tvRmbDw.setText("元");
            }
        }else if (item.getType() == 2){//时长
            tvRmbDw.setVisibility(View.GONE);
            tvRmbNum.setVisibility(View.GONE);
            // Fractional seconds are dropped by the int cast. When the formatted result contains
            // "h", the text before it is shown as hours and the text after it as minutes;
            // otherwise the whole string is shown as minutes.
            String s = TimeUtil.secToTimeTwo((int) item.getValueToday());
            if (s.contains("h")){
                llTimeLayout.setVisibility(View.VISIBLE);
                String[] split = s.split("h");
                tvIntegralNum.setText(""+split[0]);
                tvIntergerDw.setText("小时");

                tvMinNum.setText(""+split[1]);
                tvMinDw.setText("分钟");
            }else {
                llTimeLayout.setVisibility(View.GONE);
                tvIntegralNum.setText(""+s);
                tvIntergerDw.setText("分钟");
            }
        }else if (item.getType() == 3){//人
            llTimeLayout.setVisibility(View.GONE);
            tvRmbDw.setVisibility(View.GONE);
            tvRmbNum.setVisibility(View.GONE);
            // The cast truncates, so 12.0 shows as "12".
            tvIntegralNum.setText(""+(int)item.getValueToday());
            tvIntergerDw.setText("人");
        }else if (item.getType() == 4){//转化率
            llTimeLayout.setVisibility(View.GONE);
            tvRmbDw.setVisibility(View.GONE);
            tvRmbNum.setVisibility(View.GONE);
            tvIntegralNum.setText(""+item.getValueToday());
            tvIntergerDw.setText("%");
        }
    }

    /**
     * At 10000 or more, the value is divided by 10000 and truncated, not rounded, to two decimals,
     * so 19999 gives "1.99W". Smaller values print as a double, e.g. 500 gives "500.0".
     */
    private String setTextNum(double totalMoney) {
        if (totalMoney >= 10000){
            return BigDecimal.valueOf(totalMoney).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "W";
        }else{
            return  ""+totalMoney;
        }
    }

    /**
     * Same scaling as setTextNum but with a "万" suffix, which convert strips off and moves into
     * the unit view.
     */
    private String setTextRmbNum(double totalMoney) {
        if (totalMoney >= 10000){
            return BigDecimal.valueOf(totalMoney).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "万";
        }else{
            return  ""+totalMoney;
        }
    }


    public void setOnItemClick(OnItemClick onItemBanner) {
        mOnItemBanner = onItemBanner;
    }

    public interface OnItemClick{
        void itemUserHome(String user_id);
        void itemPrivateMsg(String user_id);
    }
}
