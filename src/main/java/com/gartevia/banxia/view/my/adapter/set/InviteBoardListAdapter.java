/*
 * Binds a ranked board of invited users showing avatar, nickname, money and a rank number. Taps on
 * the nickname or the avatar both go to the OnItemMoveOutClick listener with the row's suid and
 * gender.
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

public class InviteBoardListAdapter extends BaseQuickAdapter<UserInviterListBean.ListDTO, BaseViewHolder> {


    private OnItemMoveOutClick mOnItemMoveOutClick;
    public InviteBoardListAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserInviterListBean.ListDTO listDTO) {
        RoundedImageView rvAvatar = baseViewHolder.getView(R.id.rv_avatar);
        TextView tvNike = baseViewHolder.getView(R.id.tv_nike);
        GlideUtil.getInstance().loadImage(listDTO.getAvatarUrl(),rvAvatar);
        baseViewHolder.setText(R.id.tv_nike,listDTO.getNickname());
        // The money value is joined with an empty string so setText receives text and is never
        // taken as a resource id.
        baseViewHolder.setText(R.id.tv_money_num,listDTO.getMoney()+"");
        // The rank comes from the row's place in the list, not from the data, so row 0 shows "1".
        // Its order therefore follows the order of the list the adapter holds.
        int position = baseViewHolder.getPosition() + 1;
        baseViewHolder.setText(R.id.tv_number, "" + position);

        // The nickname and avatar listeners make the same call, so either view opens the same
        // user's info.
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
     * Only one listener is held; a later call replaces the earlier one, and null turns the taps
     * off.
     */
    public void setOnItemMoveOutClick(OnItemMoveOutClick onItemMoveOutClick) {
        this.mOnItemMoveOutClick = onItemMoveOutClick;
    }

    public interface OnItemMoveOutClick {

        void onMineInfo(String suid, int gender);
    }
}
