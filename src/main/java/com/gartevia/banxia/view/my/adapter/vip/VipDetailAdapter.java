/*
 * Binds one privilege entry to a row: its icon is loaded by URL through the shared GlideUtil
 * instance, and its title and content fill two text views; no click handling or state is kept.
 */
package com.gartevia.banxia.view.my.adapter.vip;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.vip.PrivilegeDTO;
import com.gartevia.banxia.view.widget.GlideUtil;

public class VipDetailAdapter extends BaseQuickAdapter<PrivilegeDTO, BaseViewHolder> {
    public VipDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PrivilegeDTO data) {
        ImageView iv_img = baseViewHolder.getView(R.id.iv_img);
        GlideUtil.getInstance().loadImage(data.getIconUrl(), iv_img);
        baseViewHolder.setText(R.id.tv_title, data.getTitle());
        baseViewHolder.setText(R.id.tv_content, data.getContent());
    }
}
