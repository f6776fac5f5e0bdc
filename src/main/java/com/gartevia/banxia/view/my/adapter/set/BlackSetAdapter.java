/*
 * Binds blocked-user rows with an avatar and a nickname. The remove button and the avatar each
 * pass the row's suid to the OnItemMoveOutClick listener, which decides what to do with it.
 */
package com.gartevia.banxia.view.my.adapter.set;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.set.BlackSetListBean;
import com.gartevia.banxia.view.widget.GlideUtil;

/**
 @Description : 设置的adapter
 */
public class BlackSetAdapter extends BaseQuickAdapter<BlackSetListBean.ListDTO, BaseViewHolder> {


    /**
     * Optional listener; while it is null, taps on the remove button or the avatar do nothing.
     */
    private OnItemMoveOutClick mOnItemMoveOutClick;

    public BlackSetAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, BlackSetListBean.ListDTO listDTO) {
        RoundedImageView rvAvatar = baseViewHolder.getView(R.id.rv_avatar);
        GlideUtil.getInstance().loadImage(listDTO.getAvatarUrl(),rvAvatar);
        baseViewHolder.setText(R.id.tv_nike,listDTO.getNickname());

        // Listeners are set on every bind so a recycled view reports the suid of the row it
        // currently shows, not an earlier one.
        baseViewHolder.getView(R.id.tv_move_out_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemMoveOutClick != null) {
                    mOnItemMoveOutClick.moveOutClick(listDTO.getSuid());
                }
            }
        });

        // The avatar tap goes to onMineInfo rather than moveOutClick, so the same suid can drive
        // two different actions.
        rvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemMoveOutClick != null) {
                    mOnItemMoveOutClick.onMineInfo(listDTO.getSuid());
                }
            }
        });

    }

    public interface OnItemMoveOutClick {
        void moveOutClick(String suid);
        void onMineInfo(String suid);
    }

    public void setOnItemMoveOutClick(OnItemMoveOutClick onItemMoveOutClick) {
        this.mOnItemMoveOutClick = onItemMoveOutClick;
    }


}
