/*
 * Binds each WithDrawalBean row: the button shows its integral value followed by 积分, the content
 * shows its name, and the icon is always the same fixed small integral image whatever the data.
 */
package com.gartevia.banxia.view.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.WithDrawalBean;

public class WithDreaalListAdapter extends BaseQuickAdapter<WithDrawalBean, BaseViewHolder> {

    public WithDreaalListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WithDrawalBean dataData) {

        baseViewHolder.setText(R.id.tv_btn, dataData.getIntegral() + "积分");
        baseViewHolder.setText(R.id.tv_content, dataData.getName());

        ImageView iv_img = baseViewHolder.getView(R.id.iv_img);

        iv_img.setImageResource(R.mipmap.ic_integral_with_img_small);


    }
}
