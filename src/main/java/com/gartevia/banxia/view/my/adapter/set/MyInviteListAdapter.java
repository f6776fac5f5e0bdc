/*
 * Binds the rows of the current user's invitees, showing avatar, nickname, user code and creation
 * time. Taps on the nickname or the avatar report that invitee's suid and gender to the
 * OnItemMoveOutClick listener.
 */
package com.gartevia.banxia.view.my.adapter.set;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.set.UserInviterListBean;
import com.gartevia.banxia.view.widget.GlideUtil;

public class MyInviteListAdapter extends BaseQuickAdapter<UserInviterListBean.ListDTO, BaseViewHolder> {


    private OnItemMoveOutClick mOnItemMoveOutClick;
    public MyInviteListAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserInviterListBean.ListDTO listDTO) {
        RoundedImageView rvAvatar = baseViewHolder.getView(R.id.rv_avatar);
        TextView tvNike = baseViewHolder.getView(R.id.tv_nike);
        GlideUtil.getInstance().loadImage(listDTO.getAvatarUrl(),rvAvatar);
        baseViewHolder.setText(R.id.tv_nike,listDTO.getNickname());
        // The user code is wrapped between the full-width brackets in the literal, so code 123
        // renders as "（ID:123）".
        baseViewHolder.setText(R.id.tv_usercode,"（ID:"+listDTO.getUserCode()+"）");
        // getCtime() is shown exactly as it arrives, with no formatting here.
        baseViewHolder.setText(R.id.tv_time,listDTO.getCtime());
        // Both listeners make the same call, and a null listener makes either tap a no-op.
        tvNike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemMoveOutClick != null) {
                    mOnItemMoveOutClick.onMineInfo(listDTO.getSuid(),listDTO.getGender());
                }
            }
        });
        rvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemMoveOutClick != null) {
                    mOnItemMoveOutClick.onMineInfo(listDTO.getSuid(),listDTO.getGender());
                }
            }
        });

    }

    /**
     * Only one listener is kept, so a second call overrides the first.
     */
    public void setOnItemMoveOutClick(OnItemMoveOutClick onItemMoveOutClick) {
        this.mOnItemMoveOutClick = onItemMoveOutClick;
    }

    public interface OnItemMoveOutClick {
        void onMineInfo(String suid, int gender);
    }
}
