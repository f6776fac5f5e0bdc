/*
 * Callback contract for moving an item between positions or dismissing it at a position.
 */
package com.gartevia.banxia.view.my.adapter.moverecycle;

public interface onMoveAndSwipedListener {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
