/*
 * Renders intimacy level rows. For each item it picks one of four layouts in the row and fills it
 * from the bean and from the current intimacy value passed at construction. The choice depends on
 * whether getGetLevel() is 1 and whether the item has a mark. Layouts 2, 3 and 4 show current over
 * required intimacy, and layouts 2 and 3 also show the mark. Layouts 1 and 4 have a collapsible
 * description block whose open state is kept on the bean. Connector dots and down arrows are
 * hidden on the last row so the chain ends there.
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
import com.gartevia.banxia.util.text.ColorRulerTextView;

/**
 * 亲密度等级
 */

public class IntimateGrade2Adapter extends BaseRVAdapter<IntimateGradeListBean> {

    /**
     * The current intimacy shown in every layout that has a current/required pair. It never
     * changes after construction because nothing here reassigns it.
     */
    private int mIntimate;

    public IntimateGrade2Adapter(int layoutId, int intimate) {
        super(layoutId);
        mIntimate = intimate;
    }


    @Override
    public void convert(BaseRVHolder baseViewHolder, final IntimateGradeListBean intimateGradeListBean, int position) {
        // All four layouts are looked up on every bind because a reused row view may need a
        // different layout than last time.
        LinearLayout llItem1 = baseViewHolder.getView(R.id.ll_item1);
        LinearLayout llItem2 = baseViewHolder.getView(R.id.ll_item2);
        LinearLayout llItem3 = baseViewHolder.getView(R.id.ll_item3);
        LinearLayout llItem4 = baseViewHolder.getView(R.id.ll_item4);

        TextView tvLevel1 = baseViewHolder.getView(R.id.tv_level1);
        TextView tvLevel2 = baseViewHolder.getView(R.id.tv_level2);
        TextView tvLevel3 = baseViewHolder.getView(R.id.tv_level3);
        TextView tvLevel4 = baseViewHolder.getView(R.id.tv_level4);

        TextView tv_intimate_current2 = baseViewHolder.getView(R.id.tv_intimate_current2);
        TextView tv_intimate_current3 = baseViewHolder.getView(R.id.tv_intimate_current3);
        TextView tv_intimate_current4 = baseViewHolder.getView(R.id.tv_intimate_current4);

        TextView tv_intimate_all2 = baseViewHolder.getView(R.id.tv_intimate_all2);
        TextView tv_intimate_all3 = baseViewHolder.getView(R.id.tv_intimate_all3);
        TextView tv_intimate_all4 = baseViewHolder.getView(R.id.tv_intimate_all4);

        TextView tvLabel1 = baseViewHolder.getView(R.id.tv_label1);
        TextView tvLabel2 = baseViewHolder.getView(R.id.tv_label2);
        TextView tvLabel3 = baseViewHolder.getView(R.id.tv_label3);
        TextView tvLabel4 = baseViewHolder.getView(R.id.tv_label4);

        ColorRulerTextView tv_label1_01 = baseViewHolder.getView(R.id.tv_label1_01);
        ColorRulerTextView tv_label2_02 = baseViewHolder.getView(R.id.tv_label2_02);
        ColorRulerTextView tv_label3_03 = baseViewHolder.getView(R.id.tv_label3_03);
        ColorRulerTextView tv_label4_04 = baseViewHolder.getView(R.id.tv_label4_04);

        // Only layouts 2 and 3 have a mark field.
        TextView tv_mark2 = baseViewHolder.getView(R.id.tv_mark2);
        TextView tv_mark3 = baseViewHolder.getView(R.id.tv_mark3);

        // Connector views: layouts 2 and 3 each have four dots plus an arrow, while layouts 1 and
        // 4 have only an arrow.
        View ivDown1 = baseViewHolder.getView(R.id.iv_down1);
        View view_dot_2_1 = baseViewHolder.getView(R.id.view_dot_2_1);
        View view_dot_2_2 = baseViewHolder.getView(R.id.view_dot_2_2);
        View ivDown2 = baseViewHolder.getView(R.id.iv_down2);
        View view_dot_2_3 = baseViewHolder.getView(R.id.view_dot_2_3);
        View view_dot_2_4 = baseViewHolder.getView(R.id.view_dot_2_4);


        View view_dot_3_1 = baseViewHolder.getView(R.id.view_dot_3_1);
        View view_dot_3_2 = baseViewHolder.getView(R.id.view_dot_3_2);
        View ivDown3 = baseViewHolder.getView(R.id.iv_down3);
        View view_dot_3_3 = baseViewHolder.getView(R.id.view_dot_3_3);
        View view_dot_3_4 = baseViewHolder.getView(R.id.view_dot_3_4);

        View ivDown4 = baseViewHolder.getView(R.id.iv_down4);

        // Collapsible label containers exist only in layouts 1 and 4.
        View ll_label1 = baseViewHolder.getView(R.id.ll_label1);
        View ll_label4 = baseViewHolder.getView(R.id.ll_label4);


        // Layout choice: level flag 1 with a mark gives layout 2, level flag 1 without a mark
        // gives layout 1, any other flag with a mark gives layout 3, and without a mark gives
        // layout 4. For example, getGetLevel 0 with an empty mark gives layout 4.
        if (intimateGradeListBean.getGetLevel() == 1) {
            if (!TextUtils.isEmpty(intimateGradeListBean.getMark())) {
                // Exactly one layout is made visible and the other three gone, so a reused row
                // never shows two at once.
                llItem1.setVisibility(View.GONE);
                llItem2.setVisibility(View.VISIBLE);
                llItem3.setVisibility(View.GONE);
                llItem4.setVisibility(View.GONE);
                tvLevel2.setText("Lv." + intimateGradeListBean.getLevel());

                tv_intimate_current2.setText(mIntimate + "");
                // Shown as current and then required, so mIntimate 120 with intimate 300 reads as
                // 120 followed by /300.
                tv_intimate_all2.setText("/" + intimateGradeListBean.getIntimate());

                tvLabel2.setText(intimateGradeListBean.getRelationName());
                IntimateGradeListBean.DescInfo descInfo=intimateGradeListBean.getDesc();
                // The description view is hidden when the bean has no desc, so old text from a
                // reused row is not shown.
                if(descInfo!=null){
                    tv_label2_02.setVisibility(View.VISIBLE);
                    tv_label2_02.setData(descInfo.getContent(),descInfo.getRender());
                }else{
                    tv_label2_02.setVisibility(View.GONE);
                }

                tv_mark2.setText(intimateGradeListBean.getMark());
                // Last-row test: with 5 items, position 4 hides all connector dots and the arrow,
                // while positions 0 to 3 show them.
                if (position == getItemCount() - 1) {
                    view_dot_2_1.setVisibility(View.GONE);
                    view_dot_2_2.setVisibility(View.GONE);
                    ivDown2.setVisibility(View.GONE);
                    view_dot_2_3.setVisibility(View.GONE);
                    view_dot_2_4.setVisibility(View.GONE);
                } else {
                    view_dot_2_1.setVisibility(View.VISIBLE);
                    view_dot_2_2.setVisibility(View.VISIBLE);
                    ivDown2.setVisibility(View.VISIBLE);
                    view_dot_2_3.setVisibility(View.VISIBLE);
                    view_dot_2_4.setVisibility(View.VISIBLE);
                }
            } else {
                llItem1.setVisibility(View.VISIBLE);
                llItem2.setVisibility(View.GONE);
                llItem3.setVisibility(View.GONE);
                llItem4.setVisibility(View.GONE);

                tvLevel1.setText("Lv." + intimateGradeListBean.getLevel());
                tvLabel1.setText(intimateGradeListBean.getRelationName());
                IntimateGradeListBean.DescInfo descInfo=intimateGradeListBean.getDesc();
                if(descInfo!=null){
                    // The text is set even while the block is collapsed, so expanding it later
                    // from the click listener needs no rebind.
                    tv_label1_01.setData(descInfo.getContent(),descInfo.getRender());
                }
                // itemClick1 equal to 1 means expanded. When collapsed, the whole block stays
                // hidden. When expanded, the description still stays hidden if desc is null.
                if (intimateGradeListBean.getItemClick1() == 1) {
                    ll_label1.setVisibility(View.VISIBLE);
                    if(descInfo!=null){
                        tv_label1_01.setVisibility(View.VISIBLE);
                    }else{
                        tv_label1_01.setVisibility(View.GONE);
                    }
                } else {
                    ll_label1.setVisibility(View.GONE);
                    tv_label1_01.setVisibility(View.GONE);
                }

                // Layout 1's only connector is the arrow.
                if (position == getItemCount() - 1) {
                    ivDown1.setVisibility(View.GONE);
                } else {
                    ivDown1.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Rows with any flag other than 1 and a mark use layout 3, which mirrors layout 2 with
            // its own views.
            if (!TextUtils.isEmpty(intimateGradeListBean.getMark())) {
                llItem1.setVisibility(View.GONE);
                llItem2.setVisibility(View.GONE);
                llItem3.setVisibility(View.VISIBLE);
                llItem4.setVisibility(View.GONE);
                tvLevel3.setText("Lv." + intimateGradeListBean.getLevel());

                tv_intimate_current3.setText(mIntimate + "");
                tv_intimate_all3.setText("/" + intimateGradeListBean.getIntimate());

                tvLabel3.setText(intimateGradeListBean.getRelationName());
                IntimateGradeListBean.DescInfo descInfo=intimateGradeListBean.getDesc();
                if(descInfo!=null){
                    tv_label3_03.setVisibility(View.VISIBLE);
                    tv_label3_03.setData(descInfo.getContent(),descInfo.getRender());
                }else{
                    tv_label3_03.setVisibility(View.GONE);
                }

                tv_mark3.setText(intimateGradeListBean.getMark());
                if (position == getItemCount() - 1) {
                    view_dot_3_1.setVisibility(View.GONE);
                    view_dot_3_2.setVisibility(View.GONE);
                    ivDown3.setVisibility(View.GONE);
                    view_dot_3_3.setVisibility(View.GONE);
                    view_dot_3_4.setVisibility(View.GONE);
                } else {
                    view_dot_3_1.setVisibility(View.VISIBLE);
                    view_dot_3_2.setVisibility(View.VISIBLE);
                    ivDown3.setVisibility(View.VISIBLE);
                    view_dot_3_3.setVisibility(View.VISIBLE);
                    view_dot_3_4.setVisibility(View.VISIBLE);
                }
            } else {
                llItem1.setVisibility(View.GONE);
                llItem2.setVisibility(View.GONE);
                llItem3.setVisibility(View.GONE);
                llItem4.setVisibility(View.VISIBLE);

                tvLevel4.setText("Lv." + intimateGradeListBean.getLevel());

                // Layout 4 shows current over required intimacy, unlike layout 1.
                tv_intimate_current4.setText(mIntimate + "");
                tv_intimate_all4.setText("/" + intimateGradeListBean.getIntimate());

                tvLabel4.setText(intimateGradeListBean.getRelationName());

                IntimateGradeListBean.DescInfo descInfo=intimateGradeListBean.getDesc();
                if(descInfo!=null){
                    tv_label4_04.setData(descInfo.getContent(),descInfo.getRender());
                }
                // Layout 4 mirrors layout 1: itemClick4 stores whether its block is open.
                if (intimateGradeListBean.getItemClick4() == 1) {
                    ll_label4.setVisibility(View.VISIBLE);
                    if(descInfo!=null){
                        tv_label4_04.setVisibility(View.VISIBLE);
                    }else{
                        tv_label4_04.setVisibility(View.GONE);
                    }
                } else {
                    ll_label4.setVisibility(View.GONE);
                    tv_label4_04.setVisibility(View.GONE);
                }
                if (position == getItemCount() - 1) {
                    ivDown4.setVisibility(View.GONE);
                } else {
                    ivDown4.setVisibility(View.VISIBLE);
                }
            }
        }


        // This listener is set whichever layout is shown, but a GONE layout receives no taps. It
        // toggles the block's views directly and writes the new state to the bean, so the next
        // bind restores the same open or closed state.
        llItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle turns 1 into 0 and any other value into 1, so a bean still at 0 opens
                // on its first tap.
                if (intimateGradeListBean.getItemClick1() == 1) {
                    ll_label1.setVisibility(View.GONE);
                    tv_label1_01.setVisibility(View.GONE);
                    intimateGradeListBean.setItemClick1(0);
                } else {
                    ll_label1.setVisibility(View.VISIBLE);
                    if(intimateGradeListBean.getDesc()!=null){
                        tv_label1_01.setVisibility(View.VISIBLE);
                    }else{
                        tv_label1_01.setVisibility(View.GONE);
                    }
                    intimateGradeListBean.setItemClick1(1);
                }
            }
        });

        // The same toggle for layout 4, using itemClick4 and the fourth block's views.
        llItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intimateGradeListBean.getItemClick4() == 1) {
                    ll_label4.setVisibility(View.GONE);
                    tv_label4_04.setVisibility(View.GONE);
                    intimateGradeListBean.setItemClick4(0);
                } else {
                    ll_label4.setVisibility(View.VISIBLE);
                    if(intimateGradeListBean.getDesc()!=null){
                        tv_label4_04.setVisibility(View.VISIBLE);
                    }else{
                        tv_label4_04.setVisibility(View.GONE);
                    }
                    intimateGradeListBean.setItemClick4(1);
                }
            }
        });
    }


}
