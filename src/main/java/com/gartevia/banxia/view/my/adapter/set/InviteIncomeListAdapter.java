/*
 * Binds invite income rows showing avatar, nickname, a description, money and a 1-based row
 * number. Taps on the nickname or the avatar go to the OnItemMoveOutClick listener with the row's
 * suid and gender.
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

public class InviteIncomeListAdapter extends BaseQuickAdapter<UserInviterListBean.ListDTO, BaseViewHolder> {


    private OnItemMoveOutClick mOnItemMoveOutClick;
    public InviteIncomeListAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserInviterListBean.ListDTO listDTO) {
        RoundedImageView rvAvatar = baseViewHolder.getView(R.id.rv_avatar);
        TextView tvNike = baseViewHolder.getView(R.id.tv_nike);
        GlideUtil.getInstance().loadImage(listDTO.getAvatarUrl(),rvAvatar);
        baseViewHolder.setText(R.id.tv_nike,listDTO.getNickname());
        baseViewHolder.setText(R.id.tv_content,listDTO.getDesc());
        // The value is concatenated into a string so that setText is called with text rather than
        // with a resource id.
        baseViewHolder.setText(R.id.tv_money_num,listDTO.getMoney()+"");
        // The number is the list position plus one, so the third row shows "3" whatever the data
        // holds.
        int position = baseViewHolder.getPosition() + 1;
        baseViewHolder.setText(R.id.tv_number, "" + position);

        // Listeners are set again on each bind so the suid and gender reported belong to the row
        // now bound to this recycled view.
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
     * Replaces any earlier listener; until one is set, both taps are ignored.
     */
    public void setOnItemMoveOutClick(OnItemMoveOutClick onItemMoveOutClick) {
        this.mOnItemMoveOutClick = onItemMoveOutClick;
    }

    public interface OnItemMoveOutClick {

        void onMineInfo(String suid, int gender);
    }
}
