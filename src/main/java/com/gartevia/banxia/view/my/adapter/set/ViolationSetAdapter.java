/*
 * Fills a row for one banned entry. It shows the user's avatar and nickname when a user object is
 * present, then the reason and time from the entry itself.
 */
package com.gartevia.banxia.view.my.adapter.set;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.set.ViolationSetBean;
import com.gartevia.banxia.view.widget.GlideUtil;

/**
 * 涉嫌违规
 */
public class ViolationSetAdapter extends BaseQuickAdapter<ViolationSetBean.BannedDTO.ListDTO, BaseViewHolder> {
    private OnItemMoveOutClick mOnItemMoveOutClick;

    public void setOnItemMoveOutClick(OnItemMoveOutClick onItemMoveOutClick) {
        mOnItemMoveOutClick = onItemMoveOutClick;
    }

    public interface OnItemMoveOutClick {
        void moveOutClick(String noticeId);

        void onMineInfo(String id);
    }


    public ViolationSetAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ViolationSetBean.BannedDTO.ListDTO data) {


        RoundedImageView rv_avatar = baseViewHolder.getView(R.id.rv_avatar);


        // A null user clears the avatar and name, and an empty nickname clears the name, so a
        // recycled row shows nothing of the previous entry.
        if (data.getUser() != null) {
            GlideUtil.getInstance().loadImage(data.getUser().getAvatarUrl(), rv_avatar);
            if (!TextUtils.isEmpty(data.getUser().getNickname())) {
                baseViewHolder.setText(R.id.tv_nike, data.getUser().getNickname());
            } else {
                baseViewHolder.setText(R.id.tv_nike, "");
            }
        } else {
            rv_avatar.setImageDrawable(null);
            baseViewHolder.setText(R.id.tv_nike, "");
        }

        baseViewHolder.setText(R.id.tv_reason, data.getReason());
        baseViewHolder.setText(R.id.tv_time, data.getTime());

    }
}
