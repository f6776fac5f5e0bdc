/*
 * Horizontal row of quick-greeting chips in a chat. Each chip shows one greeting text; a tap hands
 * that text to the listener, which sends it.
 */
package com.gartevia.banxia.view.news.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;

public class MsgFastGreetAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnClickGreetListener mListener;

    public MsgFastGreetAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String text) {
        holder.setText(R.id.tv_greet, text);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickGreetListener(text);
            }
        });
    }

    public void setListener(OnClickGreetListener listener) {
        mListener = listener;
    }

    public interface OnClickGreetListener {
        void onClickGreetListener(String s);
    }
}
