/*
 * Binds one row per intimacy level. Each row layout holds four alternative sub-layouts, and
 * convert shows exactly one of them. The choice depends on two things: whether getGetLevel()
 * equals 1, and whether the level has a mark text. The intimacy value passed to the constructor is
 * shown as the "current" figure in every row that shows progress, next to that level's own
 * threshold. The last row hides its connector dots and arrow, so the chain of levels has no
 * trailing link.
 */
package com.gartevia.banxia.view.news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseRVAdapter;
import com.gartevia.banxia.base.BaseRVHolder;
import com.gartevia.banxia.model.news.IntimateGradeListBean;

public class IntimateGradeAdapter extends BaseRVAdapter<IntimateGradeListBean> {

    /**
     * Current intimacy shared by all rows; it is fixed at construction because no setter exists
     * here.
     */
    private int mIntimate;

    public IntimateGradeAdapter(int layoutResId, int intimate) {
        super(layoutResId);
        this.mIntimate = intimate;
    }

    /**
     * Sets all four sub-layout visibilities on every bind because holders are recycled. A row last
     * bound in another case would otherwise keep showing the old sub-layout. Example: a reached
     * level 3 with mark "x", threshold 200 and mIntimate 120 shows ll_item2 with "Lv.3", "120" and
     * "/200".
     */
    @Override
    public void convert(BaseRVHolder baseViewHolder, IntimateGradeListBean intimateGradeListBean,int pos) {
        LinearLayout llItem1 = baseViewHolder.getView(R.id.ll_item1);
        LinearLayout llItem2 = baseViewHolder.getView(R.id.ll_item2);
        LinearLayout llItem3 = baseViewHolder.getView(R.id.ll_item3);
        LinearLayout llItem4 = baseViewHolder.getView(R.id.ll_item4);

        TextView tvLevel1 = baseViewHolder.getView(R.id.tv_level1);
        TextView tvLevel2 = baseViewHolder.getView(R.id.tv_level2);
        TextView tvLevel3 = baseViewHolder.getView(R.id.tv_level3);
        TextView tvLevel4 = baseViewHolder.getView(R.id.tv_level4);

        TextView tvIntimateCurrent2 = baseViewHolder.getView(R.id.tv_intimate_current2);
        TextView tvIntimateCurrent3 = baseViewHolder.getView(R.id.tv_intimate_current3);
        TextView tvIntimateCurrent4 = baseViewHolder.getView(R.id.tv_intimate_current4);

        TextView tvIntimateAll2 = baseViewHolder.getView(R.id.tv_intimate_all2);
        TextView tvIntimateAll3 = baseViewHolder.getView(R.id.tv_intimate_all3);
        TextView tvIntimateAll4 = baseViewHolder.getView(R.id.tv_intimate_all4);

        TextView tvLabel2 = baseViewHolder.getView(R.id.tv_label2);
        TextView tvLabel3 = baseViewHolder.getView(R.id.tv_label3);
        TextView tvMark2 = baseViewHolder.getView(R.id.tv_mark2);
        TextView tvMark3 = baseViewHolder.getView(R.id.tv_mark3);
        View ivDown1 = baseViewHolder.getView(R.id.iv_down1);
        View viewDot21 = baseViewHolder.getView(R.id.view_dot_2_1);
        View viewDot22 = baseViewHolder.getView(R.id.view_dot_2_2);
        View ivDown2 = baseViewHolder.getView(R.id.iv_down2);
        View viewDot23 = baseViewHolder.getView(R.id.view_dot_2_3);
        View viewDot24 = baseViewHolder.getView(R.id.view_dot_2_4);

        View viewDot31 = baseViewHolder.getView(R.id.view_dot_3_1);
        View viewDot32 = baseViewHolder.getView(R.id.view_dot_3_2);
        View ivDown3 = baseViewHolder.getView(R.id.iv_down3);
        View viewDot33 = baseViewHolder.getView(R.id.view_dot_3_3);
        View viewDot34 = baseViewHolder.getView(R.id.view_dot_3_4);
        View ivDown4 = baseViewHolder.getView(R.id.iv_down4);

        // Four cases: reached with mark → item2, reached without mark → item1, not reached with
        // mark → item3, not reached without mark → item4.
        if (intimateGradeListBean.getGetLevel() == 1){//已达到等级
            if (!TextUtils.isEmpty(intimateGradeListBean.getMark())){
                llItem1.setVisibility(View.GONE);
                llItem2.setVisibility(View.VISIBLE);
                llItem3.setVisibility(View.GONE);
                llItem4.setVisibility(View.GONE);
                tvLevel2.setText("Lv."+intimateGradeListBean.getLevel());
                // Concatenating with "" passes a String; TextView.setText(int) would treat the
                // number as a resource id instead.
                tvIntimateCurrent2.setText(""+mIntimate);
                tvIntimateAll2.setText("/"+intimateGradeListBean.getIntimate());
                tvLabel2.setText(intimateGradeListBean.getRelationName());
                tvMark2.setText(intimateGradeListBean.getMark());
                // Both branches set the connector views explicitly so a recycled last-row holder
                // regains them when reused for a middle row.
                if (pos == getItemCount()-1){
                    viewDot21.setVisibility(View.GONE);
                    viewDot22.setVisibility(View.GONE);
                    ivDown2.setVisibility(View.GONE);
                    viewDot23.setVisibility(View.GONE);
                    viewDot24.setVisibility(View.GONE);
                }else {
                    viewDot21.setVisibility(View.VISIBLE);
                    viewDot22.setVisibility(View.VISIBLE);
                    ivDown2.setVisibility(View.VISIBLE);
                    viewDot23.setVisibility(View.VISIBLE);
                    viewDot24.setVisibility(View.VISIBLE);
                }
            }else {
                // A reached level with no mark shows only its level label and the down arrow.
                llItem1.setVisibility(View.VISIBLE);
                llItem2.setVisibility(View.GONE);
                llItem3.setVisibility(View.GONE);
                llItem4.setVisibility(View.GONE);
                tvLevel1.setText("Lv."+intimateGradeListBean.getLevel());
                // Compares against getItemCount() at bind time, so appending rows later needs the
                // former last row rebound to show its arrow.
                if (pos == getItemCount()-1){
                    ivDown1.setVisibility(View.GONE);
                }else {
                    ivDown1.setVisibility(View.VISIBLE);
                }
            }
        }else {//未达到等级
            // Not-reached rows with a mark use the same fields as the reached-with-mark case, but
            // in sub-layout 3.
            if (!TextUtils.isEmpty(intimateGradeListBean.getMark())){
                llItem1.setVisibility(View.GONE);
                llItem2.setVisibility(View.GONE);
                llItem3.setVisibility(View.VISIBLE);
                llItem4.setVisibility(View.GONE);
                tvLevel3.setText("Lv."+intimateGradeListBean.getLevel());
                tvIntimateCurrent3.setText(""+mIntimate);
                tvIntimateAll3.setText("/"+intimateGradeListBean.getIntimate());
                tvLabel3.setText(intimateGradeListBean.getRelationName());
                tvMark3.setText(intimateGradeListBean.getMark());
                if (pos == getItemCount()-1){
                    viewDot31.setVisibility(View.GONE);
                    viewDot32.setVisibility(View.GONE);
                    ivDown3.setVisibility(View.GONE);
                    viewDot33.setVisibility(View.GONE);
                    viewDot34.setVisibility(View.GONE);
                }else {
                    viewDot31.setVisibility(View.VISIBLE);
                    viewDot32.setVisibility(View.VISIBLE);
                    ivDown3.setVisibility(View.VISIBLE);
                    viewDot33.setVisibility(View.VISIBLE);
                    viewDot34.setVisibility(View.VISIBLE);
                }
            }else {
                // Not-reached rows without a mark still show current/threshold progress, but no
                // label or mark.
                llItem1.setVisibility(View.GONE);
                llItem2.setVisibility(View.GONE);
                llItem3.setVisibility(View.GONE);
                llItem4.setVisibility(View.VISIBLE);
                tvLevel4.setText("Lv."+intimateGradeListBean.getLevel());
                tvIntimateCurrent4.setText(""+mIntimate);
                tvIntimateAll4.setText("/"+intimateGradeListBean.getIntimate());
                if (pos == getItemCount()-1){
                    ivDown4.setVisibility(View.GONE);
                }else {
                    ivDown4.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
