/*
 * Shows recharge packages, each with its name, price in ¥ and a selected or unselected background.
 * Items whose reward remark is non-empty show it as a badge. setIsSelect marks one package as
 * selected by id and rebinds the whole list so exactly the matching entries are highlighted.
 */
package com.gartevia.banxia.view.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.message.ChatGoldListBean;

import java.util.List;

public class VoiceRechargeAdapter extends BaseQuickAdapter<ChatGoldListBean.ListDTO, BaseViewHolder> {

    /**
     * Used only to resolve the unselected background drawable.
     */
    private final Context mContext;

    public VoiceRechargeAdapter(int layoutResId, Context mContext) {
        super(layoutResId);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatGoldListBean.ListDTO len) {
        TextView tvNum = baseViewHolder.getView(R.id.tv_num);
        baseViewHolder.setText(R.id.tv_num,len.getName());
        baseViewHolder.setText(R.id.tv_price,"¥" + len.getPrice());

        LinearLayout llLayout = baseViewHolder.getView(R.id.ll_layout);
        if (len.getSelected() == 1){//选中
            llLayout.setBackgroundResource(R.mipmap.ic_gold_item_select_bg);
        }else {
            // getDrawable resolves the drawable through the stored context's resources.
            llLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_botton_d8d8d8_line_bg));
        }

        TextView iv_first_yh = baseViewHolder.getView(R.id.tv_first_yh);
        if(!TextUtils.isEmpty(len.getRewardRemark())){
            iv_first_yh.setText(len.getRewardRemark());
            iv_first_yh.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the badge's space, so cards with and without a
            // remark stay the same height.
            iv_first_yh.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Compares every id with the id at position, so all entries sharing that id become selected
     * and the rest are cleared; position must be within the data. Example: ids [5,7,9] with
     * position 1 gives selected [0,1,0].
     */
    public void setIsSelect(int position){

        List<ChatGoldListBean.ListDTO> data = getData();
        for (int i=0;i<data.size();i++){
            if (data.get(i).getId() == data.get(position).getId()){
                data.get(i).setSelected(1);
            }else {
                data.get(i).setSelected(0);
            }
        }
        // Passes back the same list instance and then forces a full rebind so every background is
        // redrawn.
        setList(data);
        notifyDataSetChanged();
    }
}
