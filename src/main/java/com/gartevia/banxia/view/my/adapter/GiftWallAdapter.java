/*
 * Binds gift-wall entries: each row loads the gift icon, shows the gift name and shows an "X"
 * count badge only for positive counts. There is no state; everything shown comes from the bound
 * item.
 */
package com.gartevia.banxia.view.my.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.UserGiftWallBean;
import com.gartevia.banxia.view.widget.GlideUtil;

public class GiftWallAdapter extends BaseQuickAdapter<UserGiftWallBean.GiftListDTO, BaseViewHolder> {
    public GiftWallAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserGiftWallBean.GiftListDTO giftListDTO) {

        ImageView giftView=baseViewHolder.getView(R.id.iv_gift);
        TextView numView=baseViewHolder.getView(R.id.tv_num);
        GlideUtil.getInstance().loadImage(giftListDTO.getGiftIcon(),giftView);
        baseViewHolder.setText(R.id.tv_gift_name,giftListDTO.getGiftName());
        // A count of 5 renders "X5". Zero or a negative count hides the badge with INVISIBLE, so
        // it keeps its space and the row layout does not shift.
        if (giftListDTO.getCount()>0){
            numView.setVisibility(View.VISIBLE);
            numView.setText("X"+giftListDTO.getCount());
        }else{
            numView.setVisibility(View.INVISIBLE);
        }


    }
}
