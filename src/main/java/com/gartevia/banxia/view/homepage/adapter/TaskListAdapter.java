/*
 * Lists tasks, showing each one's icon, name, description and reward. Its go button passes the
 * task's audit tip and navigation target to the listener set by setOnItemClick, and what happens
 * next is left to that listener.
 */
package com.gartevia.banxia.view.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.home.TaskBean;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.widget.GlideUtil;

public class TaskListAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    private final Context mContext;
    private OnItemClick mOnItemClick;

    public TaskListAdapter(int item_home_task, Context context) {
        super(item_home_task);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, TaskBean item) {
        ImageView imgUrl = holder.getView(R.id.iv_img);
        SPClearUtils.getInt(mContext, "user_gender");
        GlideUtil.getInstance().loadImage(item.getIcon(),imgUrl);
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_content, item.getDesc());
        holder.setText(R.id.tv_num, item.getReward());
        // The listener is read at tap time, so setOnItemClick can be called after the rows are
        // bound; with no listener set, taps do nothing.
        holder.getView(R.id.tv_go_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.itemClick(item.getAuditTip(), item.getNavTo());
                }
            }
        });

    }

    /**
     * Holds a single listener; setting a new one replaces the old one for every row.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public interface OnItemClick {
        void itemClick(String auditTip, String navTo);
    }
}
