/*
 * Binds withdrawal options into rows holding a points label, a name and a fixed gold icon.
 */
package com.gartevia.banxia.view.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.WithDrawalBean;

public class GoldDreaalListAdapter extends BaseQuickAdapter<WithDrawalBean, BaseViewHolder> {
    public GoldDreaalListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WithDrawalBean listDTO) {

        // The integral value gets a "积分" suffix, so 100 shows as "100积分". The icon below is the
        // same for every row and does not come from the item.
        baseViewHolder.setText(R.id.tv_btn,listDTO.getIntegral()+ "积分");
        baseViewHolder.setText(R.id.tv_content,listDTO.getName());
        ImageView imageView =baseViewHolder.getView(R.id.iv_img);
        imageView.setImageResource(R.mipmap.ic_earn_task_gold);

    }
}
