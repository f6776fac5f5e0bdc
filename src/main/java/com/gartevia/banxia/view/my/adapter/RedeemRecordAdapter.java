/*
 * Binds one date group of an exchange history. It sets the date header and then inflates one
 * item_bill_content row for each record in the group's nested list. The rows are added straight
 * into a LinearLayout instead of a nested list adapter.
 */
package com.gartevia.banxia.view.my.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.GetUserExchangeListBean;

import java.util.List;

public class RedeemRecordAdapter extends BaseQuickAdapter<GetUserExchangeListBean.ListOneDTO, BaseViewHolder> {

    public RedeemRecordAdapter(int res) {
        super(res);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GetUserExchangeListBean.ListOneDTO listDTO) {
        baseViewHolder.setText(R.id.tv_date,listDTO.getDate());
        LinearLayout llContentLayout = baseViewHolder.getView(R.id.ll_content_layout);
        List<GetUserExchangeListBean.ListOneDTO.ListDTO> list = listDTO.getList();
        // Clears the rows from this holder's previous bind. Without it, records would pile up each
        // time the holder is recycled.
        llContentLayout.removeAllViews();
        // Rows are inflated again on every bind, e.g. a group of 5 records inflates 5 views each
        // time it is bound. An empty list leaves only the header.
        for (int i = 0; i < list.size(); i++){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_content,null);
            TextView tvTime = view.findViewById(R.id.tv_time);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvGetNum = view.findViewById(R.id.tv_get_num);
            TextView tvNum = view.findViewById(R.id.tv_num);
            TextView tvStates = view.findViewById(R.id.tv_states);
            TextView tvWay = view.findViewById(R.id.tv_way);
            tvTime.setText(list.get(i).getCtime());
            tvTitle.setText(list.get(i).getTitle());
            tvGetNum.setText(list.get(i).getContent());
            tvNum.setText(list.get(i).getValue());
            tvStates.setText(list.get(i).getStatus());
            llContentLayout.addView(view);

            // The withdrawal-method text is set only when a channel exists. Otherwise tvWay keeps
            // the layout's default text, since each row view is freshly inflated.
            if(!TextUtils.isEmpty(list.get(i).getChannel())){
                tvWay.setText("提现方式:"+list.get(i).getChannel());
            }

        }
    }
}
