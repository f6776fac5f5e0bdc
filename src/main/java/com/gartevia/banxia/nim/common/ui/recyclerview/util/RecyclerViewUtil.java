/*
 * Holds a static helper that switches item change animations on or off for a given RecyclerView.
 */
package com.gartevia.banxia.nim.common.ui.recyclerview.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class RecyclerViewUtil {

    /**
     * 开关 {@link SimpleItemAnimator} 的 change 动画；
     * 传入 false 可去掉刷新 Item 时的动画（去除闪烁）
     */
    public static void changeItemAnimation(RecyclerView recyclerView, boolean isOpen) {
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Other animator types, or no animator, are left unchanged and the call does nothing.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(isOpen);
        }
    }

}
