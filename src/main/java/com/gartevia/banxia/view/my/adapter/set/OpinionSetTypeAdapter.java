/*
 * Binds a single-choice list of feedback types in which one row is highlighted with a selected
 * background and white text. The host reports the chosen row through getPosition, which redraws
 * every row. Until that is first called, row 0 is highlighted as the default. Taps are only
 * forwarded to OnItemOnclick, so the highlight changes only when the host calls getPosition in
 * response. setContext must be called before any row is bound, because convert reads colours
 * through mContext.
 */
package com.gartevia.banxia.view.my.adapter.set;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseRVAdapter;
import com.gartevia.banxia.base.BaseRVHolder;
import com.gartevia.banxia.model.mine.set.FeedbackTypeBean;

public class OpinionSetTypeAdapter extends BaseRVAdapter<FeedbackTypeBean> {


    private Context mContext;
    /**
     * -1 means nothing has been chosen yet, which is what makes row 0 the default highlight.
     */
    private int mPosition = -1;
    private boolean mCheck = false;
    private OnItemOnclick mOnItemOnclick;

    public OpinionSetTypeAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    public void convert(BaseRVHolder baseViewHolder, FeedbackTypeBean s, int position) {
        // Every bind first resets to unselected grey, so a recycled view never keeps an earlier
        // highlight.
        baseViewHolder.getView(R.id.ll_opin_type_layout).setSelected(false);
        TextView tvTypeName = baseViewHolder.getView(R.id.tv_type_name);
        tvTypeName.setTextColor(mContext.getResources().getColor(R.color.color_subtitle_9ea7b6));
        // For example, getPosition(2, true) highlights only row 2, while getPosition(2, false)
        // highlights no row, because mPosition is no longer -1 and the row 0 default does not
        // apply.
        if (mPosition == baseViewHolder.getPosition() && mCheck) {
            baseViewHolder.getView(R.id.ll_opin_type_layout).setSelected(true);
            tvTypeName.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (mPosition == -1 && baseViewHolder.getPosition() == 0) {  //解决页面初始化不选择
            baseViewHolder.getView(R.id.ll_opin_type_layout).setSelected(true);
            tvTypeName.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            baseViewHolder.getView(R.id.ll_opin_type_layout).setSelected(false);
            tvTypeName.setTextColor(mContext.getResources().getColor(R.color.color_subtitle_9ea7b6));
        }

        tvTypeName.setText(s.getType());

        // The tap reports the position and bean but does not change mPosition itself.
        baseViewHolder.getView(R.id.ll_opin_type_layout).setOnClickListener(v -> {
            if (mOnItemOnclick != null) {
                mOnItemOnclick.onclick(baseViewHolder.getPosition(),s);
            }
        });

    }


    /**
     * Despite its name this sets the selection: it stores the position and flag and redraws all
     * rows so the old highlight is cleared.
     */
    public void getPosition(int position, boolean check) {
        this.mPosition = position;
        this.mCheck = check;
        this.notifyDataSetChanged();
    }


    /**
     * Required before binding; convert reads colours from this context on every row.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public interface OnItemOnclick {
        void onclick(int position, FeedbackTypeBean bean);
    }

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }

}
