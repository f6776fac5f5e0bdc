/*
 * Binds integral map entries into two-text rows: the value with a "元" suffix, and the name beside
 * it. There is no state and no listener.
 */
package com.gartevia.banxia.view.my.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.set.IntegralMapBean;

public class InviteIntergeAdapter extends BaseQuickAdapter<IntegralMapBean, BaseViewHolder> {
    public InviteIntergeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IntegralMapBean integralMapBean) {

        TextView redNumView=baseViewHolder.getView(R.id.tv_red_num);
        TextView jfNumView=baseViewHolder.getView(R.id.tv_jf_num);

        // A value of 5 shows as "5元".
        redNumView.setText(integralMapBean.getValue() +"元");
        jfNumView.setText(integralMapBean.getName());

    }
}
