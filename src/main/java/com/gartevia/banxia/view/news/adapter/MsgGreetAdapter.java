/*
 * Lists greeting texts with an audit badge that is hidden only when getAudit() is 1. A tap on the
 * row passes the item to the listener. A long press, wired only when the stored "user_gender" int
 * is 2, passes the item and its current holder position to onClickDelete. The move and swipe
 * callbacks reorder or drop entries in the adapter's own data only while mIsManager is true;
 * otherwise they refuse the move and ignore the dismiss.
 */
package com.gartevia.banxia.view.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.news.MsgHotChatTopicBean;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.my.adapter.moverecycle.onMoveAndSwipedListener;
import com.gartevia.banxia.view.my.adapter.moverecycle.onStartDragListener;

import java.util.Collections;

public class MsgGreetAdapter extends BaseQuickAdapter<MsgHotChatTopicBean.ListDTO, BaseViewHolder> implements onMoveAndSwipedListener {
    private View mRl_item;
    private ImageView mIv_delete;

    private final onStartDragListener mStartDragListener;

    private boolean mIsManager;

    private OnClickGreetListener mListener;

    public MsgGreetAdapter(int layoutResId,onStartDragListener startDragListener) {
        super(layoutResId);
        this.mStartDragListener = startDragListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MsgHotChatTopicBean.ListDTO item) {
        baseViewHolder.setText(R.id.tv_greet,item.getContent());

        // Overwritten on each bind, so the field refers to the most recently bound row, not a
        // particular one.
        mRl_item = baseViewHolder.getView(R.id.rl_item);
        mIv_delete = baseViewHolder.getView(R.id.iv_delete);

        TextView tvAudit = baseViewHolder.getView(R.id.tv_audit);

        if (item.getAudit() == 1){//审核通过
            tvAudit.setVisibility(View.GONE);
        }else {//审核中
            tvAudit.setVisibility(View.VISIBLE);
        }

        if(SPClearUtils.getInt(getContext(), "user_gender") == 2){
            mRl_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null){
                        // The position is read when the long press happens, not at bind time, so
                        // it reflects any moves since binding.
                        mListener.onClickDelete(item,baseViewHolder.getPosition());
                    }
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire afterwards.
                    return true;
                }
            });
        }


        mRl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null){
                    mListener.onClickGreetListener(item);
                }
            }
        });
    }

    public void setListener(OnClickGreetListener listener) {
        mListener = listener;
    }

    public void setManager(boolean isManager) {
        mIsManager = isManager;
    }

    public interface OnClickGreetListener{
        void onClickGreetListener(MsgHotChatTopicBean.ListDTO bean);
        void onClickDelete(MsgHotChatTopicBean.ListDTO bean,int pos);
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (mIsManager) {
            // Swaps the two entries in the backing list before notifying, so the data order
            // matches the animated order; returning true tells the drag helper the move was
            // accepted.
            Collections.swap(getData(), fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        if (mIsManager) {
            // Removes from the backing list first, then notifies, so RecyclerView animates the
            // removal against consistent data.
            getData().remove(position);
            notifyItemRemoved(position);
        }
    }
}
