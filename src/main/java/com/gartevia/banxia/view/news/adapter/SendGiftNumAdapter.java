/*
 * Lists gift quantity choices, each showing its number and meaning. A tap on the row layout hands
 * the whole bean to the registered OnClickItemTv.
 */
package com.gartevia.banxia.view.news.adapter;

import android.view.View;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseRVAdapter;
import com.gartevia.banxia.base.BaseRVHolder;
import com.gartevia.banxia.model.news.GiftBulkListBean;

import java.util.List;

public class SendGiftNumAdapter extends BaseRVAdapter<GiftBulkListBean> {

    private OnClickItemTv mOnClickItemTv;

    public SendGiftNumAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SendGiftNumAdapter(int layoutResId, List<GiftBulkListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseRVHolder holder, GiftBulkListBean data,int pos) {
        // String.valueOf turns the numeric count into text, e.g. 99 shows as "99".
        holder.setText(R.id.tv_gift_num,String.valueOf(data.getNum()));
        holder.setText(R.id.tv_gift_num_name,String.valueOf(data.getMeaning()));

        holder.getView(R.id.ll_gift_num_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setOnClickItemTv is called are ignored.
                if (mOnClickItemTv != null){
                    mOnClickItemTv.onUseGift(data);
                }
            }
        });
    }


    public void setOnClickItemTv(OnClickItemTv onClickItemTv) {
        mOnClickItemTv = onClickItemTv;
    }

    public interface OnClickItemTv{
        void onUseGift(GiftBulkListBean giftBean);
    }
}
