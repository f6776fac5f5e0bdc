/*
 * Lists text lines with a 1-based number prefix, so the first item "abc" renders as "1.abc".
 */
package com.gartevia.banxia.view.my.adapter.set;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;

public class DestoryTipContentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public DestoryTipContentAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        // The holder position is 0-based, so one is added to start the numbering at 1.
        int position = baseViewHolder.getPosition() + 1;
        baseViewHolder.setText(R.id.tv_content, position + "." + s);
    }





}
