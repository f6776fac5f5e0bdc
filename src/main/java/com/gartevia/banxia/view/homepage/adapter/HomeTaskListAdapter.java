/*
 * Binds a vertical task list from HomeTaskBean.ListDTO items: title, description, reward text, a
 * reward icon chosen by the stored user_gender, and finished or unfinished images. The connector
 * image is hidden on the last row, so the progress line stops there.
 */
package com.gartevia.banxia.view.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.home.HomeTaskBean;
import com.gartevia.banxia.util.sp.SPClearUtils;

public class HomeTaskListAdapter extends BaseQuickAdapter<HomeTaskBean.ListDTO, BaseViewHolder> {

    /**
     * Used only to read user_gender from preferences during binding.
     */
    private final Context mContext;
    private OnItemClick mOnItemClick;

    public HomeTaskListAdapter(int res, Context context) {
        super(res);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, HomeTaskBean.ListDTO taskBean) {

        ImageView ivProgressImg = baseViewHolder.getView(R.id.iv_progress_img);
        ImageView ivFinish = baseViewHolder.getView(R.id.iv_finish);
        // With 4 items, position 3 equals getItemCount() - 1, so only that row hides its
        // connector.
        if (baseViewHolder.getPosition() == getItemCount() - 1) {
            ivProgressImg.setVisibility(View.GONE);
        } else {
            ivProgressImg.setVisibility(View.VISIBLE);
        }

        ImageView ivImg = baseViewHolder.getView(R.id.iv_img);
        if (SPClearUtils.getInt(mContext, "user_gender") == 1) {
            ivImg.setImageResource(R.mipmap.ic_earn_task_gold);
        } else {
            ivImg.setImageResource(R.mipmap.ic_earn_task_integral);
        }

        baseViewHolder.setText(R.id.tv_title, taskBean.getName());
        baseViewHolder.setText(R.id.tv_content, taskBean.getDesc());
        baseViewHolder.setText(R.id.tv_num, taskBean.getReward());

        // Only 0 and 1 are handled. Any other isFinish value keeps the images the recycled holder
        // last showed.
        if (taskBean.getIsFinish() == 0) {
            ivFinish.setImageResource(R.mipmap.ic_new_user_finish_n);
            ivProgressImg.setImageResource(R.mipmap.ic_new_user_pro_n);
        } else if (taskBean.getIsFinish() == 1) {
            ivFinish.setImageResource(R.mipmap.ic_new_user_finish_h);
            ivProgressImg.setImageResource(R.mipmap.ic_new_user_pro_h);
        }
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public interface OnItemClick {
        void itemClick(String id);
    }
}
