/*
 * Binds plain rule strings, one per row, straight into the rule text view with no formatting or
 * state.
 */
package com.gartevia.banxia.view.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;

public class InviteRuleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public InviteRuleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_rule,s);
    }
}
