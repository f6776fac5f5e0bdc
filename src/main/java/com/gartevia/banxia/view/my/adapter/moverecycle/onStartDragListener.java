/*
 * Callback contract for starting a drag on a given list row.
 */
package com.gartevia.banxia.view.my.adapter.moverecycle;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public interface onStartDragListener {
    void startDrag(BaseViewHolder viewHolder);
}
