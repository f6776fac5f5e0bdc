/*
 * View holder of BaseRVAdapter. BaseQuickAdapter creates it by reflection from the item view, so
 * it keeps the public (View) constructor; the view lookups and setters come from BaseViewHolder.
 */
package com.gartevia.banxia.base;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseRVHolder extends BaseViewHolder {

    public BaseRVHolder(View view) {
        super(view);
    }
}
