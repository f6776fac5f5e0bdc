/*
 * Binds bill groups: each row shows a date header and a nested linear layout. Inside it, one
 * inflated entry view per bill entry shows that entry's time, title, gold amount and value.
 */
package com.gartevia.banxia.view.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.MineBillListBean;

import java.util.List;

public class MineBillAdapter extends BaseQuickAdapter<MineBillListBean.ListDTO, BaseViewHolder> {
    public MineBillAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MineBillListBean.ListDTO listDTO) {

        baseViewHolder.setText(R.id.tv_date,listDTO.getDate());

        LinearLayout contentLayout=baseViewHolder.getView(R.id.ll_content_layout);

        List<MineBillListBean.ListDTO.ListTwoDTO> list =listDTO.getList();

        // The layout must be cleared first because the row may be recycled. Otherwise the previous
        // group's entries would stay and the new ones would be added after them.
        contentLayout.removeAllViews();

        // An empty list leaves only the date header.
        for (int i = 0; i < list.size(); i++) {

            // A new entry view is inflated for every entry on every bind; none is reused between
            // binds.
            View view= LayoutInflater.from(getContext()).inflate(R.layout.item_income_bill_content,null);
            TextView timeView=view.findViewById(R.id.tv_time);
            TextView titleView=view.findViewById(R.id.tv_title);
            TextView getNumView=view.findViewById(R.id.tv_get_num);
            TextView numView=view.findViewById(R.id.tv_num);

            timeView.setText(list.get(i).getCtime());
            titleView.setText(list.get(i).getTitle());
            getNumView.setText(list.get(i).getGoldFree());
            numView.setText(list.get(i).getValue());

            contentLayout.addView(view);

        }

    }


}
