/*
 * Binds gold recharge packages and highlights one selected row. selectItem stores the chosen
 * adapter position and rebinds everything. convert then compares each row's position with it to
 * choose the highlight or the plain background. A row can also show a first-charge remark.
 */
package com.gartevia.banxia.view.my.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.MallGoldListBean;

public class GoldRechangeAdapter extends BaseQuickAdapter<MallGoldListBean.ListDTO, BaseViewHolder> {

    /**
     * The selected adapter position. It starts at 0, so the first package is highlighted before
     * any selectItem call.
     */
    private int mPosition;

    public GoldRechangeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MallGoldListBean.ListDTO listDTO) {
        // Removes "金币" from the name, so "100金币" shows as "100".
        baseViewHolder.setText(R.id.tv_title,listDTO.getName().replace("金币",""));
        baseViewHolder.setText(R.id.tv_price,"¥" +listDTO.getPrice());

        LinearLayout itemLayout=baseViewHolder.getView(R.id.ll_item_layout);

        TextView firstView=baseViewHolder.getView(R.id.tv_first);

        if (!TextUtils.isEmpty(listDTO.getFirstChargeRemark())){
            firstView.setVisibility(View.VISIBLE);
            firstView.setText(listDTO.getFirstChargeRemark());

        }else{
            // INVISIBLE keeps the label's space, so rows with and without a remark stay aligned.
            firstView.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(listDTO.getRewardRemark())){

            }
        }
        // Compares against the row's current adapter position, which selectItem must also pass for
        // the highlight to land on the intended row.
        if (mPosition == baseViewHolder.getAdapterPosition()){
            itemLayout.setBackgroundResource(R.mipmap.ic_gold_item_select_bg);
        }else{
            itemLayout.setBackgroundResource(R.drawable.shape_white_r10_bg);
        }
    }

    public void selectItem(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }
}
