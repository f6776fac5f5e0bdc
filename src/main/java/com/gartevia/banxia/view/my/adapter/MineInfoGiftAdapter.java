/*
 * Binds a user's received gifts: each row loads the gift icon, shows its name and shows a count
 * badge only when the count is positive. There is no state and no listener.
 */
package com.gartevia.banxia.view.my.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.UserDetailBean;
import com.gartevia.banxia.view.widget.GlideUtil;

public class MineInfoGiftAdapter extends BaseQuickAdapter<UserDetailBean.GiftListDTO, BaseViewHolder> {
    public MineInfoGiftAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserDetailBean.GiftListDTO giftListDTO) {

        ImageView giftView=baseViewHolder.getView(R.id.iv_gift);
        TextView numView=baseViewHolder.getView(R.id.tv_num);
        GlideUtil.getInstance().loadImage(giftListDTO.getGiftIcon(),giftView);
        baseViewHolder.setText(R.id.tv_gift_name,giftListDTO.getGiftName());
        // A count of 3 shows "X3". Zero or less makes the badge INVISIBLE, keeping its space so
        // rows stay aligned.
        if (giftListDTO.getCount()>0){
            numView.setVisibility(View.VISIBLE);
            numView.setText("X"+giftListDTO.getCount());
        }else{
            numView.setVisibility(View.INVISIBLE);
        }


    }
}
