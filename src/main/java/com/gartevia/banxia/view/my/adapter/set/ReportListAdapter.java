/*
 * Binds report records into list rows that show the reason, time and content, plus a status label
 * whose text, color and cancel button depend on the status code. Taps go to the one listener the
 * adapter holds. A row tap passes the record itself and a cancel tap passes the record id, each
 * with the row's adapter position.
 */
package com.gartevia.banxia.view.my.adapter.set;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.set.ReportListBean;

/**
 * 举报适配器
 */

public class ReportListAdapter extends BaseQuickAdapter<ReportListBean.ListDTO, BaseViewHolder> {

    /**
     * Optional; while null, taps on rows and on the cancel button are ignored.
     */
    private OnItemMoveOutClick mOnItemMoveOutClick;

    public void setOnItemMoveOutClick(OnItemMoveOutClick onItemMoveOutClick) {
        mOnItemMoveOutClick = onItemMoveOutClick;
    }

    public interface OnItemMoveOutClick {
        void closeReportOrOpinion(int id, int position);

        void goDetail(ReportListBean.ListDTO listDTO, int position);
    }


    public ReportListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Runs on every bind, including recycled views, so both click listeners below are replaced
     * each time with ones that capture this row's data.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReportListBean.ListDTO data) {
        baseViewHolder.setText(R.id.tv_title, "举报原因: " + data.getType());
        TextView tv_states = baseViewHolder.getView(R.id.tv_states);
        TextView tv_close = baseViewHolder.getView(R.id.tv_close);
        tv_close.setText("取消举报");
        // Status 0 is the only state with a visible cancel button; 1 and 2 share the grey color
        // and hide it. A value outside 0 to 2 matches no branch, so the label and button keep
        // whatever a recycled view last showed.
        if (data.getStatus() == 0) {
            tv_states.setText("处理中");
            tv_states.setTextColor(Color.parseColor("#0084FF"));
            tv_close.setVisibility(View.VISIBLE);
        } else if (data.getStatus() == 1) {
            tv_states.setText("已处理");
            tv_states.setTextColor(Color.parseColor("#8C93A0"));
            tv_close.setVisibility(View.GONE);
        } else if (data.getStatus() == 2) {
            tv_states.setText("已取消");
            tv_states.setTextColor(Color.parseColor("#8C93A0"));
            tv_close.setVisibility(View.GONE);
        }
        baseViewHolder.setText(R.id.tv_time, "举报时间: " + data.getCtime());
        baseViewHolder.setText(R.id.tv_content, "举报内容: " + data.getContent());

        baseViewHolder.getView(R.id.ll_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemMoveOutClick != null) {
                    // The position is read when the tap happens, not at bind time, so it reflects
                    // any moves since binding.
                    mOnItemMoveOutClick.goDetail(data, baseViewHolder.getPosition());
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemMoveOutClick != null) {
                    mOnItemMoveOutClick.closeReportOrOpinion(data.getId(),baseViewHolder.getPosition());
                }
            }
        });
    }
}
