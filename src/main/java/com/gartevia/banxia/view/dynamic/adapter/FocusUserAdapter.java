/*
 * Binds each followed-user entry to a row showing its avatar, nickname and a selected or
 * unselected icon, and gathers the flagged entries when asked. Selection lives in each entry's own
 * selector flag, so the icons and getSelector reflect whatever flags were set on the data; nothing
 * in this adapter changes them.
 */
package com.gartevia.banxia.view.dynamic.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.dynamic.AttentionDynamicListBean;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class FocusUserAdapter extends BaseQuickAdapter<AttentionDynamicListBean.FollowListDTO, BaseViewHolder> {

    private OnItemClick mOnItemClick;

    public FocusUserAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, AttentionDynamicListBean.FollowListDTO dataBean) {
        RoundedImageView rv_avatar = (RoundedImageView) holder.getView(R.id.rv_avatar);
        GlideUtil.getInstance().loadImage(dataBean.getAvatarUrl(), rv_avatar);
        holder.setText(R.id.tv_nike, dataBean.getNickname());

        ImageView iv_selector = holder.getView(R.id.iv_selector);

        // Both branches must set an icon because rows are recycled, so a reused view would
        // otherwise keep the previous entry's icon.
        if (dataBean.isSelector()) {
            iv_selector.setImageResource(R.mipmap.icon_focus_selector);
        } else {
            iv_selector.setImageResource(R.mipmap.icon_focus_unselector);
        }
    }

    /**
     * Walks the adapter's data in order and returns a new list of the flagged entries, so an empty
     * or null data set, or no selection, gives an empty list rather than null.
     */
    public List<AttentionDynamicListBean.FollowListDTO> getSelector() {
        List<AttentionDynamicListBean.FollowListDTO> data = getData();
        List<AttentionDynamicListBean.FollowListDTO> list = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelector()) {
                    list.add(data.get(i));
                }
            }
        }
        return list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    private interface OnItemClick {
        void itemClick();
    }
}
