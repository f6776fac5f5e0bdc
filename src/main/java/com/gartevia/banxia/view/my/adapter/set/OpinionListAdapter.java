/*
 * Binds complaint or feedback rows showing type, status, time and content. A status label and
 * colour are picked from the numeric status, and the cancel button is shown only while the status
 * is 0. Tapping the row asks the OnItemMoveOutClick listener to open its detail. Tapping cancel
 * passes the item id and row position so the host can act on that entry.
 */
package com.gartevia.banxia.view.my.adapter.set;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.set.FeedBackListBean;

public class OpinionListAdapter extends BaseQuickAdapter<FeedBackListBean.ListDTO, BaseViewHolder> {


    private OnItemMoveOutClick mOnItemMoveOutClick;
    public OpinionListAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, FeedBackListBean.ListDTO listDTO) {
        // The type, time and content lines each get a fixed label prefix joined to the raw value.
        baseViewHolder.setText(R.id.tv_title,"投诉类型: "+listDTO.getType());
        TextView tvStates = baseViewHolder.getView(R.id.tv_states);
        TextView tvClose = baseViewHolder.getView(R.id.tv_close);
        tvClose.setText("取消投诉");
        // Status 0 uses the blue colour and keeps the cancel button visible; statuses 1 and 2
        // share the grey colour and hide it.
        if(listDTO.getStatus() == 0){
            tvStates.setText("处理中");
            tvStates.setTextColor(Color.parseColor("#0084FF"));
            tvClose.setVisibility(View.VISIBLE);
        }else if(listDTO.getStatus() == 1){
            tvStates.setText("已处理");
            tvStates.setTextColor(Color.parseColor("#8C93A0"));
            tvClose.setVisibility(View.GONE);
        }else if(listDTO.getStatus() == 2){
            tvStates.setText("已取消");
            tvStates.setTextColor(Color.parseColor("#8C93A0"));
            tvClose.setVisibility(View.GONE);
        }

        baseViewHolder.setText(R.id.tv_time,"投诉时间: "+listDTO.getCtime());
        baseViewHolder.setText(R.id.tv_content,"投诉内容: "+listDTO.getContent());
        // The position is read when the tap happens, not when the row was bound, so it reflects
        // where the row sits at that moment.
        baseViewHolder.getView(R.id.ll_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemMoveOutClick != null) {
                    mOnItemMoveOutClick.goDetail(listDTO,baseViewHolder.getPosition());
                }
            }
        });

        // Only the id and position are passed; removing or updating the row after a cancel is left
        // to the listener.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemMoveOutClick != null) {
                    mOnItemMoveOutClick.closeReportOrOpinion(listDTO.getId(),baseViewHolder.getPosition());
                }
            }
        });

    }

    public void setOnItemMoveOutClick(OnItemMoveOutClick onItemMoveOutClick) {
        this.mOnItemMoveOutClick = onItemMoveOutClick;
    }

    public interface OnItemMoveOutClick {

        void goDetail(FeedBackListBean.ListDTO item,int position);
        void closeReportOrOpinion(int id,int position);
    }


}
